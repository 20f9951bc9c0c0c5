/*
 * Calls playStream on the held PlayerActivity with text as the episode id; every action code takes
 * this same path. DialogCancelListener code 2 runs it when a dialog is cancelled.
 */
package app.callbacks;

import com.braravio.app.ui.PlayerActivity;

/** Inicia a reprodução do identificador recebido. */
public final class PlayerTextAction implements Runnable {

    public final int action;
    public final PlayerActivity player;
    public final String text;

    public PlayerTextAction(PlayerActivity player, String text, int action) {
        this.action = action;
        this.player = player;
        this.text = text;
    }

    @Override
    public final void run() {
        String episodeId = text;
        PlayerActivity p = player;
        switch (action) {
            case 0:
                p.playStream(episodeId);
                return;
            case 1:
                p.playStream(episodeId);
                return;
            case 2:
                p.playStream(episodeId);
                return;
            default:
                p.playStream(episodeId);
                return;
        }
    }
}
