// Local stand-in for the app's backend: one endpoint's handler.
package backend;

/** Answers one endpoint of the table in BackendServer. */
interface Handler {
    Reply handle(Request request);
}
