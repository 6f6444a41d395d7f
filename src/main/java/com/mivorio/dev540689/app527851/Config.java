/*
 * Holds app-wide static settings: developer name, contact address, splash duration, a rotation
 * interval in milliseconds, a status string, the remote JSON source and the audio file extension.
 */
package com.mivorio.dev540689.app527851;

public class Config {
    public static String DeveloperName="quran+karim+mp3";
    public static String contactMail="contact@mail.example";
    public static int SPLASH_TIME=2;
    public static int rotateSpeed=25*1000;  //25 second




    public static String status_app="";


    // link direct for string json
    public static String ONLINE_LINK="https://audio-host.example/V34/Abdullah-Aljohany.json";


    public static final String AUDIO_FORMAT =".amr" ;





}
