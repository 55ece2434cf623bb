/*
 * Turns the href strings found in maps into URIs, resolves them against a base, and expresses a
 * target as a path relative to the folder of a base file. resolve builds on the lenient getURI.
 * getRelativePath works on raw paths, so escapes such as %20 stay exactly as written.
 */
package com.fenvovan.dmc.util;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Objects;

/**
 * URI helpers for map files and the files that they name.
 */
public class URIUtils {

  /**
   * Returns the string as a URI. A string that is not a valid URI as written, such as one with a
   * space, is quoted rather than refused; the part after the first '#' stays the fragment. Null
   * gives null.
   */
  public static URI getURI(String uri) {
    if (uri == null)
      return null;
    try {
      return new URI(uri);
    } catch (URISyntaxException e) {
      int pos = uri.indexOf('#');
      try {
        // The multi-argument constructor quotes illegal characters, so "a b.xml#x" becomes path
        // "a%20b.xml" with fragment "x". Splitting at '#' first keeps that character from being
        // quoted into the path.
        return pos < 0 ? new URI(null, uri, null) : new URI(null, uri.substring(0, pos), uri.substring(pos + 1));
      } catch (URISyntaxException ex) {
        throw new IllegalArgumentException(ex);
      }
    }
  }

  /**
   * Resolves the path against base. Without a base the path's own URI is returned.
   */
  public static URI resolve(URI base, String path) {
    URI uri = getURI(path);
    return base == null ? uri : base.resolve(uri);
  }

  /**
   * Returns uri relative to the folder that holds base, so "file:/d/map.xml" and "file:/d/t/a.xml"
   * give "t/a.xml". A uri of another scheme or authority is returned whole.
   */
  public static String getRelativePath(URI base, URI uri) {
    // When scheme or authority differ, or either URI is opaque with no path, there is nothing to
    // be relative to.
    if (!Objects.equals(base.getScheme(), uri.getScheme()) || !Objects.equals(base.getRawAuthority(), uri.getRawAuthority())
        || base.getRawPath() == null || uri.getRawPath() == null)
      return uri.toString();

    String[] from = base.getRawPath().split("/", -1);
    String[] to = uri.getRawPath().split("/", -1);
    int common = 0;
    // The last segment of base is its file name and is never treated as shared. For "/d/map.xml"
    // and "/d/t/a.xml" the segments "" and "d" match, so common ends at 2.
    while (common < from.length - 1 && common < to.length - 1 && from[common].equals(to[common]))
      common++;

    StringBuilder path = new StringBuilder();
    // Adds one "../" per folder of base beyond the shared part. Base "/d/x/map.xml" and uri
    // "/d/o/y.xml" give common 2, one "../" and then "o/y.xml", which yields "../o/y.xml".
    for (int i = common; i < from.length - 1; i++)
      path.append("../");
    path.append(String.join("/", Arrays.copyOfRange(to, common, to.length)));
    // Only the fragment is carried over; any query of uri is left out.
    if (uri.getRawFragment() != null)
      path.append('#').append(uri.getRawFragment());
    return path.toString();
  }
}
