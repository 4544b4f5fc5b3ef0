/*
 * A copied DTOLogMessage paired with a store id, which is -1 when it is built without one.
 */
package io.belriza;

class LogStoreMessage extends DTOLogMessage {
    private final long id;

    LogStoreMessage(long id, DTOLogMessage message) {
        super(message);

        this.id = id;
    }

    LogStoreMessage(DTOLogMessage message) {
        super(message);

        this.id = -1;
    }

    public long getId() {
        return id;
    }
}
