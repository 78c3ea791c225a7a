/*
 * Holds shared static playback values and a time-derived number generator.
 */
package com.belnolia.cookara_br_a.constant;

public class Constants {
    public static String MUK_SONGNAME = "";
    public static String MUK_PLAT_STATUS = "";
    public static int MUK_PLAYSONGINDEX;
    public static int MUK_CURRENT_PLAY_TIME;
    public static int GAP = 30;
    public static boolean FirstPlaying;
    public static int GAPS = 3;

    public static int getCurrentSecond() {
        long curTime = System.currentTimeMillis();
        // Counts tenths of a second, keeping the last eight digits so the value fits in an int;
        // zero becomes a random value from 1 to 1000000.
        int now = (int)((curTime / 100) % 100000000);
        if(now == 0){
            now = (int)(Math.random()*1000000+1);
        }
        return now ;
    }

}
