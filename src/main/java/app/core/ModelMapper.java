/*
 * Converts a model value to another form, with type choosing the conversion: byte array to
 * ByteBuffer, local Uri to File, HttpUrl to String, resource id to an android.resource Uri, a
 * named android.resource Uri to a numeric-id Uri, and otherwise String to Uri. map returns null
 * when the chosen conversion cannot handle the input. It casts data without a check, so data must
 * match type or a ClassCastException is thrown. MapperContext supplies the Android context used
 * for resource lookups.
 */
package app.core;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;

import java.io.File;
import java.nio.ByteBuffer;

import okhttp3.HttpUrl;

public final class ModelMapper {

    // 0 === byte_byteBuffer(), 1 === Uri_File(), 2 === okHttpUrl_string(),
    // 3 === resourceIdToUri(), 4 === rawResourceUri(), otherwise stringToUri()
    public final int type;

    public ModelMapper(int type) {
        this.type = type;
    }

    public final Object map(Object data, MapperContext context) {
        switch (type) {
            case 0: {
                byte[] bytes = (byte[]) data;
                // The buffer wraps the array without copying it, so later changes to the array
                // show through the buffer.
                return ByteBuffer.wrap(bytes);
            }
            case 1: {
                Uri uri = (Uri) data;
                // Case 1 accepts only local URIs with no scheme or the file scheme, a path not
                // ending in '/', and at least one path segment; anything else yields null.
                if (UriUtils.isRemote(uri)) {
                    return null;
                }
                String scheme = uri.getScheme();
                if (scheme != null && !scheme.equals("file")) {
                    return null;
                }
                String path = uri.getPath();
                // Rejects paths ending in '/'. A null path is treated as empty, so it is
                // not rejected here.
                if (StringsUtil.endsWith(path != null ? path : "", '/')) {
                    return null;
                }
                String lastSegment = (String) CollectionUtils.lastOrNull(uri.getPathSegments());
                if (lastSegment == null) {
                    return null;
                }
                // The scheme is null here, so the whole URI string is used as the path. For
                // example, "/data/file" maps to that file.
                if (!Checks.areEqual(uri.getScheme(), "file")) {
                    return new File(uri.toString());
                }
                String path2 = uri.getPath();
                if (path2 == null) {
                    return null;
                }
                return new File(path2);
            }
            case 2: {
                HttpUrl url = (HttpUrl) data;
                return url.toString();
            }
            case 3: {
                // Any Number is accepted; a Long, for example, is narrowed with intValue.
                int id = ((Number) data).intValue();

                try {
                    if (context.context.getResources().getResourceEntryName(id) == null) {
                        return null;
                    }
                    final StringBuilder sb = new StringBuilder("android.resource://");
                    sb.append(context.context.getPackageName()).append('/').append(id);
                    String uriStr = sb.toString();
                    Uri uriObj = Uri.parse(uriStr);
                    return uriObj;
                } catch (Resources.NotFoundException e) {
                    return null;
                }
            }
            case 4: {
                Uri uri = (Uri) data;
                if (!Checks.areEqual(uri.getScheme(), "android.resource")) {
                    return null;
                }
                String authority = uri.getAuthority();
                if (authority != null && !StringsUtil.isBlank(authority)) {
                    // Exactly two segments, the type and the entry name, are needed; any other
                    // count returns null.
                    if (uri.getPathSegments().size() != 2) {
                        return null;
                    }
                    final String packageName = uri.getAuthority() != null ? uri.getAuthority() : "";
                    final String type = uri.getPathSegments().get(0);
                    final Resources resources;
                    try {
                        resources = context.context.getPackageManager().getResourcesForApplication(packageName);
                    } catch (PackageManager.NameNotFoundException e) {
                        // An unknown package propagates NameNotFoundException unchecked instead of
                        // returning null.
                        throw sneakyThrow(e);
                    }
                    final String resEntryName = uri.getPathSegments().get(1);
                    final int id = resources.getIdentifier(resEntryName, type, packageName);
                    // getIdentifier returns 0 when no such resource exists, and that case throws
                    // IllegalStateException rather than returning null.
                    if (id != 0) {
                        final StringBuilder sb = new StringBuilder("android.resource://");
                        sb.append(packageName).append('/').append(id);
                        String uriStr = sb.toString();
                        return Uri.parse(uriStr);
                    }

                    final StringBuilder sb2 = new StringBuilder("Invalid android.resource URI: ");
                    sb2.append(uri);
                    String resUri = sb2.toString();
                    throw new IllegalStateException(resUri.toString());
                }

                return null;
            }
            default:
                break;
        }
        // Any type other than 0 to 4 parses data as a String.
        return Uri.parse((String) data);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
