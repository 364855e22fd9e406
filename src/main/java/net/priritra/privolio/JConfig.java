/*
 * Holds shared constants: a list of JSON link addresses, and the photo path that JEmail appends to
 * the external storage directory to attach the saved picture.
 */
package net.priritra.privolio;

public class JConfig {

    public static String[] listLinkJson =
            {
                    "http://assets.example/rainbowracing/mango",
                    "http://assets.example/rainbowracing/redrosey",
                    "http://assets.example/rainbowracing/violetta",
                    "http://assets.example/rainbowracing/yahooey",
                    "http://assets.example/rainbowracing/kabluey"};
    public static String sPathPhoto = "/Android/data/com.privolio.rainbowracing/files/takephoto.png";
}
