package app.state;

import com.braravio.app.MovixApp;

import app.support.ThrowingTask;
import catalog.ApiException;

/**
 * The avatar catalogue (GET /avatares?infantil=), for the picker: categorias [{nome, itens [{id,
 * url}]}]; a kids profile gets the kids categories only.
 */
public final class AvatarFetchTask implements ThrowingTask {
    public final int kind;
    public final boolean infantil;

    public AvatarFetchTask(int kind, boolean infantil) {
        this.kind = kind;
        this.infantil = infantil;
    }

    @Override
    public Object run() throws ApiException {
        return MovixApp.instance.appServices.request("GET", "/avatares?infantil=" + infantil, null);
    }
}
