/*
 * Lists the notification kinds the app posts, each with an int id. Only REMINDER exists, with id
 * 1, and reminderType refers to it.
 */
package io.aida.plato.models;

/**
 * The kinds of notifications the app posts itself.
 */
public final class AppNotification {

    public static final Type reminderType = Type.REMINDER;

    private AppNotification() {
    }

    public enum Type {
        REMINDER(1);

        private final int typeId;

        Type(int typeId) {
            this.typeId = typeId;
        }

        public int getTypeId() {
            return typeId;
        }
    }
}
