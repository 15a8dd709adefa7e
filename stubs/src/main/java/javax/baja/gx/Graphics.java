/* Stand-in for the host framework (not the real host): only what the hx module calls. */
package javax.baja.gx;

/** What a widget paints with. */
public interface Graphics
{
  void setBrush(BBrush brush);
  void setPen(BPen pen);
  void fill(IGeom geom);
  void stroke(IGeom geom);
}
