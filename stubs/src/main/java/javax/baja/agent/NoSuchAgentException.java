/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.agent;

public class NoSuchAgentException extends RuntimeException
{
  public NoSuchAgentException(String msg) { super(msg); }
}
