package com.app.invite.reader;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * Reads who invited this install: an invite link hands out an APK whose zip comment carries
 * "invite_uid=UID".
 */
public class InviteUidReader {

    /**
     * The inviter's uid, or null when the installed APK carries none.
     */
    public static String read(Context context) {
        File apk = new File(context.getApplicationInfo().sourceDir);
        if (!apk.isFile()) {
            return null;
        }
        try (ZipFile zip = new ZipFile(apk)) {
            String comment = zip.getComment();
            if (comment != null) {
                // Parts are split on '&' or whitespace, so the uid may sit anywhere among other
                // fields.
                for (String part : comment.split("[&\\s]")) {
                    // 11 is the length of "invite_uid=", so a part with an empty value is skipped
                    // and the next part is tried.
                    if (part.startsWith("invite_uid=") && part.length() > 11) {
                        return part.substring(11);
                    }
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }
}
