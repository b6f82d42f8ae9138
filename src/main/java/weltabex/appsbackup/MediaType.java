/*
 * Serializable type with a single int-returning method, getMediaType.
 */
package weltabex.appsbackup;

import java.io.Serializable;

public class MediaType implements Serializable {

    public int getMediaType(){
        throw null;
    }
}
