package com.tridium.hx.px;

import com.tridium.agent.BILoadablePxView;
import com.tridium.ui.Binder;

import java.io.ByteArrayInputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.agent.BAbstractPxView;
import javax.baja.agent.BDynamicPxView;
import javax.baja.agent.BPxView;
import javax.baja.file.BDataFile;
import javax.baja.file.BIFile;
import javax.baja.gx.BImage;
import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdTarget;
import javax.baja.nre.util.Array;
import javax.baja.security.PermissionException;
import javax.baja.space.BComponentSpace;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.SlotCursor;
import javax.baja.ui.BBinding;
import javax.baja.ui.BWidget;
import javax.baja.ui.px.BPxInclude;
import javax.baja.ui.px.PxDecoder;

/**
 * HxPxCache caches decoded px views per web session and keeps their bindings alive
 **/
public class HxPxCache {


  private HxPxCache(OrdTarget target, BAbstractPxView view, String id)
  {
    this.target = HxUtil.getMinimalOrdTarget(target);
    this.view   = view;
    this.id = id;
    if (view instanceof BDynamicPxView)
      uid = ((BDynamicPxView)view).getUniqueId(target);
    this.facets = target.getFacets();
  }


  /**
   * Fetch the BComponentSpace associated with the specified target. If one
   * does not exist it will be created and cached.
   */
  public static BComponentSpace get(OrdTarget target, BAbstractPxView view, HxOp op)
    throws Exception
  {
    // Builds a lookup key for this session, target and view; the monitor returns the matching
    // cached entry or decodes, binds and caches a new one, so the key object is only kept when
    // nothing matched.
    return monitor.get(new HxPxCache(target, view, op.getRequest().getSession().getId()), op).space;
  }


  public String toString()
  {
    StringBuffer buf = new StringBuffer();

    if (uid != null)
      buf.append(uid);
    else if (view != null)
      buf.append(view.getName());
    else
      buf.append("unknown");

    buf.append(" [");
    buf.append(target);
    buf.append("]");

    return buf.toString();
  }


  /**
   * Two entries match only for the same session id, the same target ord, compatible view types
   * and, for dynamic views, the same unique id. Any field that decides a match must stay out of
   * hashCode or be covered by it.
   */
  public boolean equals(Object obj)
  {
    if (!(obj instanceof HxPxCache))
      return false;

    HxPxCache other = (HxPxCache)obj;

    if (!other.id.equals(this.id))
      return false;

    if (!target.getOrd().equals(other.target.getOrd()))
      return false;

    if (this.view == null && other.view != null)
      return false;

    if (this.view != null && other.view == null)
      return false;

    if ((this.view != null) && (other.view != null)) {
      if (!this.view.getType().is(other.view.getType()))
        return false;

      if (this.view instanceof BDynamicPxView) {
        if (this.uid != null && !this.uid.equals(other.uid))
          return false;
        if (this.uid == null && other.uid != null)
          return false;
      }
    }

    return true;
  }


  @Override
  public int hashCode()
  {
    // Hashes on the target ord alone, which equals also compares, so equal entries always share a
    // hash; entries for other sessions or views on the same ord collide but stay distinct.
    return target.getOrd().hashCode();
  }


  private void syncImages(BComplex object)
  {
    SlotCursor<Property> cursor = object.getProperties();

    // Walks every component child recursively and syncs the dimensions of each non-null image
    // property on widgets, then descends into an include's root widget, which is not a slot child.
    while (cursor.nextComponent()) {
      BComplex kid = (BComplex)cursor.get();

      if (kid instanceof BWidget) {
        BWidget widget = (BWidget)kid;
        Property[] properties = widget.getPropertiesArray();

        for (int i = 0; i < properties.length; i++)
          if (properties[i].getType().is(BImage.TYPE)) {
            BImage image = (BImage)widget.get(properties[i]);
            if (image != null && !image.isNull())
              ((BImage)widget.get(properties[i])).syncDimensions();
          }
      }

      syncImages(kid);
    }

    if (object instanceof BPxInclude) {
      BWidget root = ((BPxInclude)object).getRootWidget();
      if (root != null)
        syncImages(root);
    }
  }

  private static class HxPxBinder extends Binder {

    public HxPxBinder(BWidget owner, OrdTarget target)
    {
      super(owner);

      this.target = target;
    }

    /**
     * Left empty so the base binder starts no worker thread of its own; the monitor thread drives
     * checkItems instead.
     */
    protected synchronized void checkWorker()
    {
    }

    public void unresolve()
    {
      // A stopped binder is left alone, so a late reload request cannot revive it.
      if (!isAlive())
        return;

      super.unresolve();
      checkItems();
    }

    public void checkItems()
    {
      super.checkItems();
    }

    public synchronized void bind(BBinding binding)
    {
      BOrd ord = binding.getOrd();

      if (log.isLoggable(Level.FINE))
        log.fine("Binding "+ord);

      try {
        // Each binding ord is resolved against the view's target and needs read permission; if
        // that fails, the binding is logged and skipped rather than failing the whole view.
        OrdTarget bindingTarget = ord.resolve(target.get(), target);
        if (!bindingTarget.canRead())
          throw new PermissionException();
      }
      catch (PermissionException e) {
        if (ord != null && !ord.isNull())
          log.warning("no read permission: "+ord);
        return;
      }
      catch (Exception e) {
        if (ord != null && !ord.isNull())
          log.warning("unresolved: "+ord);
        return;
      }

      super.bind(binding);
    }

    /**
     * Left empty, so bindings stay registered for as long as the binder lives.
     */
    public synchronized void unbind(BBinding binding)
    {
    }

    public boolean isAlive()
    {
      return isAlive;
    }

    OrdTarget target;
  }


  private static class Monitor implements Runnable {

    public Monitor()
    {
      thread.setDaemon(true);
      thread.start();
    }


    public HxPxCache get(HxPxCache hxPxCache, HxOp op) throws Exception
    {
      HxPxCache cacheFallback = hxPxCache;
      boolean remove = false;
      boolean reload = false;
      boolean found = false;

      synchronized (this) {
        // Lookup goes through equals, which is scoped to one session and one view.
        int i = cache.indexOf(hxPxCache);

        if (i >= 0) {
          hxPxCache = (HxPxCache)cache.get(i);
          // An entry idle longer than BINDING_TIMEOUT may hold stale values, so its bindings are
          // re-resolved before it is served.
          if (hxPxCache.lastInterest.isBefore(Clock.time().subtract(BINDING_TIMEOUT))) {
            if (log.isLoggable(Level.FINER)) {
              BRelTime difference = (BRelTime) hxPxCache.lastInterest.delta(Clock.time());
              log.finer("Last interest is too old for " + getViewName( hxPxCache )
                      + " : " + difference.toString()
                      + " > " + BINDING_TIMEOUT);
            }
            reload = true;
          } else if( hxPxCache != null ) {
            if( log.isLoggable(Level.FINER)) {
              BRelTime difference = ((BRelTime)hxPxCache.lastInterest.delta(Clock.time()));
              log.finer("Last interest is close enough "+getViewName(hxPxCache)
                      +" : "+difference.toString()
                      +" < "+BINDING_TIMEOUT);
            }
          }

          hxPxCache.lastInterest = BAbsTime.now();

          // A changed file, changed facets, a dead binder or a widget asking for a reload means
          // the entry is dropped and rebuilt below from the fresh key.
          if (hxPxCache.requiresReload(op)) {
            if (log.isLoggable(Level.FINE))
              log.fine("HxPxCache requires reload for "+getViewName(hxPxCache));
            cache.remove(hxPxCache);
            remove = true;
          }

          if (!remove && op.getRequest().getMethod().equals("GET")) {
            if ("no-cache".equals(op.getRequest().getHeader("Pragma")) ||
                "no-cache".equals(op.getRequest().getHeader("Cache-Control"))) {
              cache.remove(hxPxCache);
              remove = true;
              if (log.isLoggable(Level.FINE))
                log.fine("Forced reload for "+hxPxCache.toString());
            }
            else
              reload = true;
          }
          found = true;
        }
      }

      // Stopping happens outside the lock. Afterwards work continues with the new key object,
      // which falls through to the rebuild code.
      if (remove) {
        try {
          if (log.isLoggable(Level.FINE))
            log.fine("Bindings for "+hxPxCache.toString()+" have been removed.");

          hxPxCache.space.getRootComponent().stop();
          hxPxCache.binder.stop();
          hxPxCache = cacheFallback;
          hxPxCache.lastInterest = BAbsTime.now();
        }
        catch (Exception e) {
          log.log(Level.SEVERE, "Unable to stop px view "+hxPxCache.toString(), e);
        }
      } else if (found) {
        if (reload) {
          if (log.isLoggable(Level.FINE))
            log.fine("Reloading bindings for "+hxPxCache.toString());
          hxPxCache.binder.unresolve();
        }
        return hxPxCache;
      }

      // A data-file target is itself the px file. Any other target needs a view that supplies
      // either a px file ord or generated XML.
      BObject target = hxPxCache.target.get();
      if (target instanceof BDataFile)
        hxPxCache.pxFileOrd = hxPxCache.target.getOrd();
      else if (hxPxCache.view == null)
        throw new IllegalArgumentException("pxView cannot be null when using "+target.getType());
      else {
        if (hxPxCache.view instanceof BPxView)
          hxPxCache.pxFileOrd = ((BPxView)hxPxCache.view).getPxFile();
        else if (hxPxCache.view instanceof BDynamicPxView)
          hxPxCache.uid = ((BDynamicPxView)hxPxCache.view).getUniqueId(hxPxCache.target);
        else
          throw new IllegalArgumentException("Don't know how to handle "+hxPxCache.view.getType());
      }

      Context cx = new BasicContext(op.getUser(), op.getLanguage());

      BWidget widget;
      // A null pxFileOrd means a dynamic view, whose XML is decoded under the target ord and
      // stamped with the current time, because there is no file timestamp to compare.
      if (!hxPxCache.pxFileOrd.isNull()) {
        hxPxCache.pxFile = (BIFile)hxPxCache.pxFileOrd.get(target);
        widget = new PxDecoder(hxPxCache.pxFile, cx).decodeDocument();
        hxPxCache.pxFileLastModified = hxPxCache.pxFile.getLastModified();
      }
      else {
        String xml = ((BDynamicPxView)hxPxCache.view).generateXml(hxPxCache.target.get(), hxPxCache.target);
        widget = new PxDecoder(hxPxCache.target.getOrd(), new ByteArrayInputStream(xml.getBytes()), cx).decodeDocument();
        hxPxCache.pxFileLastModified = BAbsTime.now();
      }

      // Includes are synced before the shell and binder are set up, so their root widgets already
      // exist when bindings are resolved.
      syncPxIncludes(widget);

      BHxWidgetShell shell = new BHxWidgetShell();

      shell.widgetSupport(new HxShellManager(shell));

      shell.init(widget, hxPxCache.target);
      hxPxCache.binder = new HxPxBinder(widget, hxPxCache.target);
      hxPxCache.binder.start(hxPxCache.target, hxPxCache.target);
      shell.setBinder(hxPxCache.binder);

      hxPxCache.space = new BComponentSpace("hxpx", null, BOrd.make("hxpx:"));
      hxPxCache.space.setRootComponent(widget);

      try {
        // A start failure is only logged; the entry is still cached and bound.
        widget.start();
      }
      catch (Exception e) {
        log.log(Level.SEVERE, "Unable to start px view "+hxPxCache.toString(), e);
      }

      hxPxCache.binder.checkItems();
      hxPxCache.syncImages(widget);

      if (log.isLoggable(Level.FINE))
        log.fine("Caching "+hxPxCache.toString());

      hxPxCache.lastInterest = BAbsTime.now();
      // After the add, notify wakes the monitor if it is waiting on an empty cache.
      cache.add(hxPxCache);
      synchronized (this) {
        notify();
      }

      return hxPxCache;
    }

    private static void syncPxIncludes(BComplex c)
    {
      if (c == null)
        return;

      if (c instanceof BPxInclude)
        ((BPxInclude)c).sync();

      SlotCursor<Property> cursor = c.getProperties();
      while (cursor.nextComponent())
        syncPxIncludes((BComplex)cursor.get());
    }


    private static String getViewName(HxPxCache hxPxCache)
    {
      if (hxPxCache != null && hxPxCache.view != null)
        return hxPxCache.view.getName();
      else
        return "unknown";
    }


    public void run()
    {
      while (true) {
        try {
          while (true) {
            HxPxCache[] cacheItems = null;

            synchronized (this) {
              // Iterates over a snapshot so entries can be removed and stopped without holding the
              // lock.
              cacheItems = (HxPxCache[])cache.copy().trim();
            }

            int len = cacheItems != null ? cacheItems.length : 0;
            BAbsTime now = BAbsTime.now();
            BAbsTime timeoutCutoff = now.subtract(CACHE_TIMEOUT);
            BAbsTime bindingCutoff = now.subtract(BINDING_TIMEOUT);

            for (int i = 0; i < len; i++) {
              HxPxCache hxPxCache = cacheItems[i];

              try {
                boolean removed = false;

                synchronized (this) {
                  // A lastInterest later than now is clamped to now, so an entry stamped ahead of
                  // the clock cannot postpone its expiry.
                  if (hxPxCache.lastInterest.isAfter(now))
                    hxPxCache.lastInterest = now;

                  // Entries idle longer than CACHE_TIMEOUT (120000 ms by default) are dropped; the
                  // dropped entries and those with dead binders are stopped outside the lock.
                  if (hxPxCache.lastInterest.isBefore(timeoutCutoff)) {
                    if (log.isLoggable(Level.FINE))
                      log.fine("Removing "+hxPxCache.toString());
                    cache.remove(hxPxCache);
                    removed = true;
                  }
                }

                if (removed || !hxPxCache.binder.isAlive()) {
                  try {
                    if (log.isLoggable(Level.FINER)) {
                      BRelTime difference = (BRelTime)hxPxCache.lastInterest.delta(now);
                      log.fine("Bindings for "
                              +hxPxCache.toString()
                              +" have been stopped: "
                              +difference
                              + " >= " +BINDING_TIMEOUT);
                    }
                    hxPxCache.binder.stop();
                    hxPxCache.space.getRootComponent().stop();
                  }
                  catch (Exception e) {
                    log.log(Level.SEVERE, "Unable to stop px view "+hxPxCache.toString(), e);
                  }
                }
                else if (hxPxCache.lastInterest.isAfter(bindingCutoff)) {
                  if (log.isLoggable(Level.FINER))
                  {
                    BRelTime difference = (BRelTime)hxPxCache.lastInterest.delta(now);
                    log.finer("Checking bindings for "
                            +hxPxCache.toString()+": "+difference + " < "+BINDING_TIMEOUT);
                  }
                  hxPxCache.binder.checkItems();
                }
              }
              catch (Exception e) {
                log.log(Level.SEVERE, "Unable to update bindings for "+hxPxCache.toString(), e);
              }
            }

            if (len > 0) {
              try {
                // Aims for a cycle of half the poll frequency minus the time this pass took, but
                // sleeps at least 100 ms. For example, a 5000 ms poll frequency and a 300 ms pass
                // give a 2200 ms sleep.
                int sleepTime =
                  (int)(HxUtil.getPollFreq()/2-BAbsTime.now().delta(now).abs().getMillis());

                Thread.sleep(Math.max(sleepTime,100));
              }
              catch (InterruptedException ie) {
                if (log.isLoggable(Level.FINE))
                  log.log(Level.FINE, "Monitoring interrupted", ie);
              }
            }
            else {
              if (log.isLoggable(Level.FINE))
                log.fine("Monitoring paused");

              synchronized (this) {
                // With nothing cached, the thread waits until get adds an entry, rechecking at
                // least every second.
                while (cache.isEmpty())
                  wait(Math.max(HxUtil.getPollFreq(),1000L));
              }

              if (log.isLoggable(Level.FINE))
                log.fine("Monitoring resumed");
            }
          }
        }
        catch (Throwable t) {
          // Keep the monitor thread running after unexpected errors
          log.log(Level.SEVERE, "Error in HxPxCacheMonitor", t);
        }
      }
    }

    /**
     * Static and shared by every session. Access from get and from the monitor is guarded by the
     * Monitor lock, except the add in get.
     */
    private static Array<HxPxCache> cache = new Array<HxPxCache>(HxPxCache.class);
    private final Thread thread = new Thread(this, "HxPxCache");
  }


  private static boolean requiresReload(BWidget widget)
  {
    if (widget != null) {
      // a widget answering TRUE to framework call 308 forces a reload
      if (BBoolean.TRUE.equals(widget.fw(308, null, null, null, null)))
        return true;

      for (BWidget kid : widget.getChildWidgets()) {
        if (requiresReload(kid))
          return true;
      }

      if (widget instanceof BPxInclude) {
        BWidget root = ((BPxInclude)widget).getRootWidget();
        if (root != null && requiresReload(root))
          return true;
      }
    }

    return false;
  }


  private boolean hasFileBeenModified()
  {
    if (pxFile == null)
      return false;

    // Only a BPxView has a px file ord to compare against
    if ((view instanceof BPxView) && !((BPxView)view).getPxFile().equals(pxFileOrd)) {
      if (log.isLoggable(Level.FINE))
        log.fine( "File have been changed: " + ((BPxView)view).getPxFile().getOrd() + "!=" + pxFileOrd);
      return true;
    }

    // Re-reads the file through its nav ord so the timestamp comes from the current file rather
    // than the instance captured at decode time.
    BIFile x = (BIFile)pxFile.getNavOrd().get();
    return !x.getLastModified().equals(pxFileLastModified);
  }


  private boolean hasFacetsBeenModified(HxOp op)
  {
    BFacets newFacets = op == null? null: op.getFacets();

    // Missing facets on either side never count as a change. A changed value is stored, so it
    // triggers one rebuild only.
    if (facets == null || newFacets == null)
      return false;
    if (!facets.equals(newFacets))
    {
      if (log.isLoggable(Level.FINE))
        log.fine( "Facets have been modified: " + newFacets );
      facets = newFacets;
      return true;
    }

    return false;
  }


  private boolean requiresReload(HxOp op)
  {
    return hasFileBeenModified() ||
      hasFacetsBeenModified(op) ||
      !binder.isAlive() ||
      (space != null && requiresReload((BWidget)space.getRootComponent())) ||
      ((view instanceof BILoadablePxView) &&
        (pxFileLastModified != null) &&
        ((BILoadablePxView)view).isPxViewModified(pxFileLastModified));
  }


  /**
   * Taken in milliseconds from a system property, defaulting to six poll periods. For example, a
   * 5000 ms poll frequency gives 30000 ms. A value that is not an integer fails class
   * initialization.
   */
  private static final BRelTime BINDING_TIMEOUT =
    BRelTime.make(new Integer(System.getProperty("niagara.ui.pxCache.binding.timeout",
      Integer.toString(HxUtil.getPollFreq()*6))).intValue());


  private static final BRelTime CACHE_TIMEOUT =
    BRelTime.make(new Integer(System.getProperty("niagara.ui.pxCache.timeout",
      "120000")).intValue());

  private final OrdTarget target;
  private final BAbstractPxView view;
  private BComponentSpace space;
  private HxPxBinder binder;
  private BAbsTime lastInterest = BAbsTime.now();
  private final String id;
  private BOrd pxFileOrd = BOrd.NULL;
  private BIFile pxFile;
  private BAbsTime pxFileLastModified;
  private BFacets facets;
  private String uid = null;
  private static Monitor monitor = new Monitor();
  private static final Logger log = Logger.getLogger("hx.px.cache");
}
