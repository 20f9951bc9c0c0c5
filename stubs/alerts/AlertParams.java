// Stand-in for appcompat's AlertController.AlertParams under the name ActionDispatcher uses (the fields it sets).
package alerts;

public class AlertParams {
    public CharSequence message;
    public boolean cancelable = true;
}
