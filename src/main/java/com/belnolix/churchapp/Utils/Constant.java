/*
 * Gathers process-wide configuration and shared state: the API endpoints, stream addresses,
 * broadcast action strings and mutable fields that screens read and write between each other, plus
 * a Volley request queue created on first use. Each endpoint below is joined once, when the class
 * is initialised, from Base_Url and App_Id, so changing either at runtime leaves those URLs as
 * they were.
 */
package com.belnolix.churchapp.Utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class Constant {

    public static String Base_Url = "https://api.example/ChurchApp/apis/api.php?";
    private static String App_Id = "YOUR_APP_ID";
    /**
     * Each endpoint appends a set= query value to Base_Url, which already ends in a question mark,
     * so the result reads as api.php?set=Forms&appid= followed by App_Id.
     */
    public static String Home_Url = Base_Url + "set=Forms&appid=" + App_Id;
    public static String News_Url = Base_Url + "set=News&appid=" + App_Id;
    public static String Video_Url = Base_Url + "set=Videos&appid=" + App_Id;
    public static String Sign_Up_Url = Base_Url + "set=Register&appid=" + App_Id;
    public static String Login_Url = Base_Url + "set=Login&appid=" + App_Id;
    public static String Token_Url = Base_Url + "set=Token&type=android&appid=" + App_Id;
    public static String App_Url = Base_Url + "set=App&appid=" + App_Id;
    public static String ImageUpload_Url = Base_Url + "set=Image&appid=" + App_Id;
    public static String Upload_Request_Url = Base_Url + "set=Message&appid=" + App_Id;
    /**
     * These two endpoints carry no appid parameter.
     */
    public static String Update_Url = Base_Url + "set=Update";
    public static String Complaint_Url = Base_Url + "set=technicalsupport";
    public static String GetAppPlan_Url = Base_Url + "set=plans&appid=" + App_Id;
    public static String GetAppPlanBook_Url = Base_Url + "set=plans&appid=" + App_Id;

    public static String Book_Url = "https://api.example/holybooks/api/bible/book/";

    /**
     * Mutable static fields hold state shared across screens; they return to these values whenever
     * the process restarts, and access to them is not synchronised.
     */
    public static String Image_URL = "";
    public static String User_Full_Name = "";
    public static boolean IS_PLAYING = false;
    public static String Note_Check = "";
    public static boolean inBed = false;

    public static String Song_URL = "http://203.0.113.10:8322/bolpunjabi";
    public static String M3U8_URL = "http://184.72.239.149/vod/smil:BigBuckBunny.smil/playlist.m3u8";

    public static String ARTIST_NAME = "";
    public static String ALBUM_NAME = "";
    public static String IMAGE_URL = "";
    public static String IMAGE = "";

    public static String Folder_Name = "";
    public static String Folder_ID = "";

    public static String User_Id = "";

    /**
     * Action strings for intents; a sender and a receiver must use the same constant for a
     * broadcast to match.
     */
    public static String ACTION_PLAY_STICKING = "com.belnolix.churchapp.play";
    public static String ACTION_DISABLE_STICKING = "com.belnolix.churchapp.pause";
    public static String ACTION_DIS_STICKING = "com.belnolix.churchapp.pause1";
    public static String RECIEVER_NOTI_PLAYPAUSE1 = "com.belnolix.churchapp.Player";
    public static String RECEIVER_NOTI_CROSS = "com.belnolix.churchapp.Cross";

    private static RequestQueue requestQueue;

    /**
     * The one request queue of the app, so that its worker threads are started only once.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            // The application context is stored rather than the caller's, so the long-lived queue
            // holds no reference to an Activity.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

}
