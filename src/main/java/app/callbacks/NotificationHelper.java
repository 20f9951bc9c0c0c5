/*
 * Static factories for framework objects: a notification channel with id avisos at default
 * importance, its description, and an empty picture-in-picture params builder. Nothing here
 * registers the channel with NotificationManager.
 */
package app.callbacks;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PictureInPictureParams;

/** Criação do canal de avisos e do construtor de picture-in-picture. */
public abstract class NotificationHelper {

    public static NotificationChannel createNotificationChannel() {
        return new NotificationChannel("avisos", "Avisos da Nuvora", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void setChannelDescription(NotificationChannel channel) {
        channel.setDescription("Novidades do catálogo e avisos importantes");
    }

    public static PictureInPictureParams.Builder createPictureInPictureBuilder() {
        return new PictureInPictureParams.Builder();
    }
}
