/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.naming;

public class UnresolvedOrdException extends RuntimeException
{
  public UnresolvedOrdException(String msg) { super(msg); }
}
