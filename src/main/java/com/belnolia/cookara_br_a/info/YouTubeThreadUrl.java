/*
 * Resolves a YouTube video ID to a direct media source URL on a background thread, then places an
 * order with it. run builds the watch-page URL and asks VGet to extract the video's info list. It
 * makes up to four attempts; the last three run only while nothing has been found, each after a
 * 500 ms pause. Each found URL is stored in YouTubeInfo.SongRealUrl under the video ID. When run
 * ends with a non-empty _url, that URL goes to CooKaraClientLib.AddYouTubeOrder along with the
 * name SongNameMap holds for the same ID.
 */
package com.belnolia.cookara_br_a.info;

import android.util.Log;

import com.github.axet.vget.VGet;
import com.github.axet.vget.info.VideoFileInfo;
import com.belnolia.cookara.CooKaraClientLib;

import java.io.File;
import java.net.URL;
import java.util.List;

/**
 * 获取YouTube线程
 */
public class YouTubeThreadUrl extends Thread {
    public String _videoID;
    /**
     * Starts as an empty string, so a non-empty value after the attempts means one of them found a
     * source.
     */
    public String _url;
    public YouTubeThreadUrl(String videoid)
    {
        _videoID=videoid;
        _url="";
    }
    @Override
    public void run() {
        try{
            // The first attempt that gets a non-empty info list sets this to true, and each later
            // attempt then does nothing.
            boolean state=false;
            String _urlYou="https://www.youtube.com/watch?v="+_videoID;
                try{
                    // Any exception, including an empty or null info list, is logged here and
                    // the next attempt still runs.
                    VGet v = new VGet(new URL(_urlYou), new File("/sdcard"));
                    v.extract();
                    List<VideoFileInfo> vlist = v.getVideo().getInfo();
                    if(vlist.size()>0)
                    {
                        // Only the first VideoFileInfo in the list is used, and any further
                        // entries are ignored.
                        _url = vlist.get(0).getSource().toString();
                        state=true;
                        Log.d("url:","run: "+_url);
                        YouTubeInfo.SongRealUrl.put(_videoID, _url);
                    }
                }catch (Exception e){
                    Log.w("url:", "run: "+_videoID, e);

                };
                try{
                    if(!state)
                    {
                        // If the thread is interrupted here, sleep throws InterruptedException,
                        // which the catch below logs, so this attempt is skipped and the next one
                        // still runs.
                        sleep(500);
                        VGet v = new VGet(new URL(_urlYou), new File("/sdcard"));
                        v.extract();
                        List<VideoFileInfo> vlist = v.getVideo().getInfo();
                        if(vlist.size()>0)
                        {
                            _url = vlist.get(0).getSource().toString();
                            state=true;
                            YouTubeInfo.SongRealUrl.put(_videoID, _url);
                        }
                    }


                }catch (Exception e){
                    Log.w("url:", "run: "+_videoID, e);

                };
                try{
                    if(!state)
                    {
                        sleep(500);
                        VGet v = new VGet(new URL(_urlYou), new File("/sdcard"));
                        v.extract();
                        List<VideoFileInfo> vlist = v.getVideo().getInfo();
                        if(vlist.size()>0)
                        {
                            _url = vlist.get(0).getSource().toString();
                            state=true;
                            YouTubeInfo.SongRealUrl.put(_videoID, _url);
                        }
                    }}catch (Exception e){
                    Log.w("url:", "run: "+_videoID, e);

                };
            try{
                if(!state)
                {
                    sleep(500);
                    VGet v = new VGet(new URL(_urlYou), new File("/sdcard"));
                    v.extract();
                    List<VideoFileInfo> vlist = v.getVideo().getInfo();
                    if(vlist.size()>0)
                    {
                        _url = vlist.get(0).getSource().toString();
                        state=true;
                        YouTubeInfo.SongRealUrl.put(_videoID, _url);
                    }
                }}catch (Exception e){
                Log.w("url:", "run: "+_videoID, e);

            };
                // Depends on the constructor setting _url to an empty string: only a successful
                // attempt makes it longer than zero.
                if(_url.length()>0)
                {
                    Log.d("url:","run: "+_url);
                    Log.d("url:","run: "+_videoID);
                    CooKaraClientLib.AddYouTubeOrder(_videoID, YouTubeInfo.SongNameMap.get(_videoID),_url);
                }
        }catch (Exception e)
        {
            // Catches anything thrown outside the four guarded attempts, such as from
            // AddYouTubeOrder, so the thread just ends after printing the trace.
            e.printStackTrace();
        }
    }
}
