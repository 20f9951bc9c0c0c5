package app.dispatch;

/** An action a dialog button runs (DialogClickListener's last kind): the TV unlock prompt's "Voltar". */
public interface DispatchAction {
    void execute();
}
