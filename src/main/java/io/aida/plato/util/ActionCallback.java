package io.aida.plato.util;

/**
 * An action that runs only when its gate lets it.
 */
public interface ActionCallback {
    void onAction();
}
