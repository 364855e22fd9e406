/*
 * Builds send intents that carry a fixed invitation message, converted from HTML with
 * Html.fromHtml, and starts them from the given activity. openEmail sends the text alone as
 * text/html, while openEmailInGame also attaches the photo at JConfig.sPathPhoto as an image/png
 * stream. Instances hold no state, so instance() and getInstance() give equivalent objects.
 */
package net.priritra.privolio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;

import java.io.File;

public class JEmail {

    /**
     * Created lazily on the first instance() call; the context passed in is not kept by the
     * constructor.
     */
    private static JEmail m_instance;

    public static JEmail instance(Context context) {
        if (m_instance == null) {
            m_instance = new JEmail(context);
        }
        return m_instance;
    }

    public JEmail(Context context) {
    }

    /**
     * Opens a send intent with the invitation text.
     */
    public void openEmail(Activity act) {
        String messageText = "I’d like to share with you this virtual reality racing game which incorporates spelling the colors of the rainbow, that my little -Child’s First Name- has been playing and enjoying very much. I think your dear one would like it too. Click on the link below to download and try it out. iTunes http://bit.ly/13WJMfJ Android http://bit.ly/144Ihwg .<p>Enjoy!</p>";
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Hi");
        emailIntent.putExtra(Intent.EXTRA_TEXT,
                Html.fromHtml(messageText));
        emailIntent.setType("text/html");
        // With a null activity the intent is built but nothing is opened.
        if (act != null) {
            act.startActivity(emailIntent);
        }

    }

    /**
     * Opens a send intent with the invitation text and the saved photo attached.
     */
    public void openEmailInGame(Activity act) {
        // Any exception here, such as startActivity finding no app for the intent, is caught and
        // ignored, so the call returns quietly.
        try {
            String messageText = "I’d like to share with you this virtual reality racing game which incorporates spelling the colors of the rainbow, that my little -Child’s First Name- has been playing and enjoying very much. I think your dear one would like it too. Click on the link below to download and try it out. iTunes http://bit.ly/13WJMfJ Android http://bit.ly/144Ihwg .<p>Enjoy!</p>";
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Hi");
            emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(messageText));
            emailIntent.setType("image/png");

            // JConfig.sPathPhoto begins with a slash, so plain concatenation with the storage root
            // gives a well-formed path.
            File bitmapFile = new File(Environment
                    .getExternalStorageDirectory() + JConfig.sPathPhoto);
            Uri myUri = Uri.fromFile(bitmapFile);

            emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);
            if (act != null) {
                act.startActivity(emailIntent);
            }
        } catch (Exception e) {
        }



    }

    public JEmail() {
    }

    /**
     * Unlike instance(), this returns a new object on each call and leaves m_instance untouched.
     */
    public static JEmail getInstance() {
        return new JEmail();
    }
}
