package app.support;

import json.JsonUtils;

import org.json.JSONObject;

/**
 * Um aviso lido de JSON: {@code id}, {@code titulo},
 * {@code mensagem} e, opcionalmente, {@code abrir}.
 */
public final class NotificationData {
    public final String notificationId;

    public final String title;

    public final String message;

    public final String target;

    public NotificationData(JSONObject json) {
        // A missing id, titulo or mensagem becomes an empty string. A missing abrir stays null.
        this.notificationId = json.optString("id");
        this.title = json.optString("titulo");
        this.message = json.optString("mensagem");
        this.target = JsonUtils.optStringOrNull("abrir", json);
    }
}
