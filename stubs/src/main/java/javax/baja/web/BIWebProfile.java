/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.web;

/** The kind of web client a user is served by. */
public interface BIWebProfile {}
