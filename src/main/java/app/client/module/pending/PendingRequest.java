/*
 * Static fields, so one request at a time; a new one overwrites.
 */
package app.client.module.pending;

/**
 * The request handed to the host app, and what runs when the host has carried it out.
 */
public class PendingRequest {
    public static int type;
    public static Runnable callback;
}
