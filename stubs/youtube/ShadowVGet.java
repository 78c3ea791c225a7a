// Stand-in for vget's VGet.extract() (com.github.axet.vget), which reads a YouTube watch page to
// find the video's streams: here a watch URL of a video YouTubeServer knows gets one
// VideoFileInfo with that video's stream URL on the stand-in server; an unknown id gets none.
package youtube;

import com.github.axet.vget.VGet;
import com.github.axet.vget.info.VideoFileInfo;
import com.github.axet.vget.info.VideoInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@Implements(VGet.class)
public class ShadowVGet {
    @RealObject
    VGet realVGet;

    /**
     * Only reads v= from the URL; vget downloads and parses the watch page.
     */
    @Implementation
    protected void extract() throws MalformedURLException {
        // The real constructor has already made the VideoInfo for the watch URL (no network).
        VideoInfo info = realVGet.getVideo();
        String videoId = "";
        String query = info.getWeb().getQuery();
        if (query != null) {
            for (String p : query.split("&")) {
                if (p.startsWith("v=")) videoId = p.substring(2);
            }
        }
        List<VideoFileInfo> list = new ArrayList<>();
        String stream = YouTubeServer.streamUrl(videoId);
        if (stream != null) list.add(new VideoFileInfo(new URL(stream)));
        info.setInfo(list);
    }
}
