/*
 * Caches decoded px widget trees per session, target ord and view, so repeated Hx requests reuse
 * one running widget tree and its bindings instead of decoding the px again. The static get builds
 * a lookup key from the request and passes it to the single Monitor. The Monitor either returns a
 * matching entry, refreshing or discarding it as the request and the modification checks demand,
 * or decodes a px file or generated XML, wires it to a BHxWidgetShell and an HxPxBinder, starts it
 * and stores it. The Monitor's thread checks the bindings of recently used entries and stops
 * entries idle past the cache timeout.
 */
package com.tridium.hx.px;

import com.tridium.agent.BILoadablePxView;
import com.tridium.nre.diagnostics.DiagnosticUtil;
import com.tridium.ui.Binder;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;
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
import javax.baja.space.BComponentSpace;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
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
 * HxPxCache caches decoded px views, keyed by session, target and view,
 * together with their bindings for use by the Hx engine.
 */
public class HxPxCache
{

  ////////////////////////////////////////////////////////////////
// constructor
////////////////////////////////////////////////////////////////

  /**
   * A new instance can only be created through the static get() method.
   */
  private HxPxCache(OrdTarget target, BAbstractPxView pxView, String sessionId)
  {
    // The minimal target is what the entry keeps, so equals, hashCode and toString all work on its
    // ord.
    this.target = HxUtil.getMinimalOrdTarget(target);
    this.view = pxView;
    this.id = sessionId;
    // Dynamic views compute their unique id here, so equals can tell two keys for the same dynamic
    // view on the same target apart before anything is decoded.
    if (pxView instanceof BDynamicPxView)
    {
      uid = ((BDynamicPxView)pxView).getUniqueId(target);
    }
    // Facets are read from the full target passed in; hasFacetsBeenModified later compares them
    // with each request's facets.
    facets = target.getFacets();
  }

  /**
   * This is the way the caller accesses a BComponentSpace,
   * whose root component is the px view's root widget.
   */
  public static BComponentSpace get(OrdTarget target, BAbstractPxView pxView, HxOp op)
    throws Exception
  {
    // The session id makes every entry private to one HTTP session, so two sessions viewing the
    // same px each get their own widget tree. The key built here is dropped when an equal entry is
    // already cached, and the returned space has the decoded root widget as its root.
    return monitor.get(new HxPxCache(target, pxView, op.getRequest().getSession().getId()), op).space;
  }

  //////////////////////////////////////////////////////////////////
  // Helpers
  //////////////////////////////////////////////////////////////////

  @Override
  public String toString()
  {
    // Prefers the dynamic view's unique id, then the view name, then "unknown", followed by the
    // target in square brackets.
    StringBuilder buf = new StringBuilder();
    if (uid != null)
    {
      buf.append(uid);
    }
    else if (view != null)
    {
      buf.append(view.getName());
    }
    else
    {
      buf.append("unknown");
    }
    buf.append(" [");
    buf.append(target);
    buf.append("]");
    return buf.toString();
  }

  @Override
  public boolean equals(Object obj)
  {
    // Two keys match only when the session ids and target ords are equal, both or neither have a
    // view, the view types match, and for dynamic views the unique ids are equal or both null;
    // cache.indexOf relies on this to find entries.
    if (!(obj instanceof HxPxCache)) return false;

    HxPxCache other = (HxPxCache)obj;
    if (!other.id.equals(id))
    {
      return false;
    }

    if (!target.getOrd().equals(other.target.getOrd()))
    {
      return false;
    }

    if (view == null && other.view != null)
    {
      return false;
    }

    if (view != null && other.view == null)
    {
      return false;
    }

    if (view != null)
    {
      // Type.is accepts the other view's type or any subtype of it.
      if (!view.getType().is(other.view.getType()))
      {
        return false;
      }

      if (view instanceof BDynamicPxView)
      {
        // Worked cases: uid "a" against "a" passes, "a" against null fails the first clause, null
        // against null passes, and null against "a" fails the second clause.
        return (uid == null || uid.equals(other.uid)) &&
               (uid != null || other.uid == null);
      }
    }

    return true;
  }

  @Override
  public int hashCode()
  {
    // Only the ord is hashed, which stays consistent with equals because keys that are equal
    // always have equal ords.
    return target.getOrd().hashCode();
  }


  //////////////////////////////////////////////////////////////////
  // Fields
  //////////////////////////////////////////////////////////////////

  private final OrdTarget target;
  /**
   * Null is accepted only when the target itself is a data file; any other target without a view
   * makes Monitor.get throw.
   */
  private final BAbstractPxView view;
  /**
   * Assigned only after decoding; its root component is the decoded root widget.
   */
  private BComponentSpace space;
  private HxPxBinder binder;
  /**
   * Time of the latest request for this entry. It is compared with BINDING_TIMEOUT to decide
   * whether bindings are re-resolved or checked, and with CACHE_TIMEOUT to evict the entry. Both
   * the Monitor's get and run change it under the Monitor lock.
   */
  private BAbsTime lastInterest = BAbsTime.now();
  private final String id;

  /**
   * Stays BOrd.NULL for dynamic views, which tells Monitor.get to decode generated XML instead of
   * a file.
   */
  private BOrd pxFileOrd = BOrd.NULL;
  private BIFile pxFile;
  /**
   * For file-based views this is the file's own last-modified time; for dynamic views it is the
   * decode time, which is what isPxViewModified receives for loadable views.
   */
  private BAbsTime pxFileLastModified;
  private BFacets facets;
  private String uid = null;

  /**
   * How long do we try to keep the cache?
   */
  private static final BRelTime CACHE_TIMEOUT =
    BRelTime.make(
      AccessController.doPrivileged((PrivilegedAction<Integer>) () -> Integer.getInteger("niagara.ui.pxCache.timeout", 120000))
    );

  /**
   * When should the binding be suspensed?
   */
  private static final BRelTime BINDING_TIMEOUT =
    BRelTime.make(
      AccessController.doPrivileged((PrivilegedAction<Integer>) () -> Integer.getInteger("niagara.ui.pxCache.binding.timeout", HxUtil.getPollFreq() * 6))
    );

  /**
   * One Monitor, and so one polling thread, is shared by every HxPxCache; its thread starts when
   * this class initialises.
   */
  private static Monitor monitor = new Monitor();
  private final static Logger log = Logger.getLogger("hx.px.cache");

  /**
   * Owns the shared entry list and serialises lookups with its own lock. Decoding and starting a
   * new tree happen outside the lock, so concurrent requests may build the same entry twice; the
   * final locked check in get keeps only one.
   */
  private static class Monitor
    implements Runnable
  {

    public Monitor()
    {
      thread.setDaemon(true);
      thread.start();
    }

    /**
     * Returns the cached entry equal to the given key, or a newly built one. The key is built
     * afresh on each request: on a plain hit it is dropped, while on a forced or required rebuild
     * it becomes the new entry.
     */
    public HxPxCache get(HxPxCache hxPxCache, HxOp op)
      throws Exception
    {
      HxPxCache cacheFallback = hxPxCache;
      boolean remove = false;
      boolean reload = false;
      boolean found = false;

      synchronized(this)
      {
        int i = cache.indexOf(hxPxCache);
        if (i >= 0)
        {
          hxPxCache = cache.get(i);

          // The monitor checks bindings only for entries with recent interest, so bindings idle
          // longer than BINDING_TIMEOUT (six poll periods by default) are marked to be
          // re-resolved.
          if (hxPxCache.lastInterest.isBefore(Clock.time().subtract(BINDING_TIMEOUT)))
          {
            if (log.isLoggable(Level.FINER))
            {
              BRelTime difference = hxPxCache.lastInterest.delta(Clock.time());
              log.finer("Last interest is too old for "+getViewName(hxPxCache)+" : "+difference.toString()+" > "+BINDING_TIMEOUT);
            }
            reload = true;
          }
          else
          {
            if (log.isLoggable(Level.FINER))
            {
              BRelTime difference = hxPxCache.lastInterest.delta(Clock.time());
              log.finer("Last interest is close enough "+getViewName(hxPxCache)+" : "+difference.toString()+" < "+BINDING_TIMEOUT);
            }
          }

          // Interest is refreshed before the reload checks, so the monitor thread does not evict
          // an entry that is in use.
          hxPxCache.lastInterest = BAbsTime.now();

          // A modified px file, changed facets, a dead binder, a widget request or a modified
          // loadable view means the tree must be rebuilt. The entry leaves the list now and is
          // stopped after the lock is released.
          if (hxPxCache.requiresReload(op))
          {
            cache.remove(hxPxCache);
            remove = true;
            if (log.isLoggable(Level.FINE))
            {
              log.fine("HxPxCache requires reload for " +getViewName(hxPxCache));
            }
          }

          if (!remove)
          {
            // A GET rebuilds the whole tree when it carries a no-cache header and otherwise
            // re-resolves the bindings. Other request methods reuse the bindings as they are,
            // unless they were stale.
            if (op.getRequest().getMethod().equals("GET"))
            {
              if ("no-cache".equals(op.getRequest().getHeader("Pragma")) ||
                  "no-cache".equals(op.getRequest().getHeader("Cache-Control")))
              {
                cache.remove(hxPxCache);
                remove = true;
                if (log.isLoggable(Level.FINE))
                {
                  log.fine("Forced reload for "+hxPxCache.toString());
                }
              }
              else
              {
                reload = true;
              }
            }
          }
          found = true;
        }
      }

      if (remove)
      {
        try
        {
          if (log.isLoggable(Level.FINE))
          {
            log.fine("Bindings for "+hxPxCache.toString()+" have been removed.");
          }
          // Stopping happens outside the lock, so a slow shutdown does not block other lookups.
          // The caller's key then takes the old entry's place and falls through to be built from
          // scratch.
          hxPxCache.space.getRootComponent().stop();
          hxPxCache.binder.stop();

          hxPxCache = cacheFallback;
          hxPxCache.lastInterest = BAbsTime.now();
        }
        catch(Exception e)
        {
          log.log(Level.SEVERE, "Unable to stop px view "+hxPxCache.toString(), e);
        }
      }
      else if (found)
      {
        // Re-resolving is followed by checkItems, so the entry's bindings are checked again before
        // it is returned.
        if (reload)
        {
          if (log.isLoggable(Level.FINE))
          {
            log.fine("Reloading bindings for "+hxPxCache.toString());
          }
          hxPxCache.binder.unresolve();
        }
        hxPxCache.binder.checkItems();
        return hxPxCache;
      }

      // A target that is itself a data file is decoded directly; otherwise the view decides
      // whether a px file ord or generated XML is used.
      BObject targetObject = hxPxCache.target.get();
      if (targetObject instanceof BDataFile)
      {
        hxPxCache.pxFileOrd = hxPxCache.target.getOrd();
      }
      else
      {
        if (hxPxCache.view == null)
        {
          throw new IllegalArgumentException("pxView cannot be null when using "+targetObject.getType());
        }

        if (hxPxCache.view instanceof BPxView)
        {
          hxPxCache.pxFileOrd = ((BPxView)hxPxCache.view).getPxFile();
        }
        else if (hxPxCache.view instanceof BDynamicPxView)
        {
          hxPxCache.uid = ((BDynamicPxView)hxPxCache.view).getUniqueId(hxPxCache.target);
        }
        else
        {
          throw new IllegalArgumentException("Don't know how to handle "+hxPxCache.view.getType());
        }
      }

      // Decoding uses the requesting user and language, so the cached tree reflects whoever in
      // this session triggered the build.
      Context cx = new BasicContext(op.getUser(), op.getLanguage());
      final BWidget widget;
      // Dynamic views never set pxFile, which makes hasFileBeenModified return false for them.
      if (!hxPxCache.pxFileOrd.isNull())
      {
        hxPxCache.pxFile = (BIFile)hxPxCache.pxFileOrd.get(targetObject);
        widget = new PxDecoder(hxPxCache.pxFile, cx).decodeDocument();
        hxPxCache.pxFileLastModified = hxPxCache.pxFile.getLastModified();
      }
      else
      {
        String xml = ((BDynamicPxView)hxPxCache.view).generateXml(hxPxCache.target.get(), hxPxCache.target);
        // Dynamic views are decoded from generated XML as UTF-8.
        widget = new PxDecoder(hxPxCache.target.getOrd(), new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), cx).decodeDocument();
        hxPxCache.pxFileLastModified = BAbsTime.now();
      }

      // Every px include in the tree is synced before the binder starts, including includes nested
      // inside other includes' root widgets.
      visitWidgets(widget, w -> {
        if (w instanceof BPxInclude)
        {
          DiagnosticUtil.diagnoseIfLoggable("BHxPxView.pxIncludeSync", () -> ((BPxInclude) w).sync());
        }
      });

      //
      // Set up the shell and binder for the decoded widget tree.
      //

      final BHxWidgetShell shell = new BHxWidgetShell();
      // The shell manager turns relayout and repaint calls into timestamps on this shell; init
      // then adds the widget and stores the target that getActiveOrdTarget returns.
      shell.widgetSupport(new HxShellManager(shell));
      shell.init(widget, hxPxCache.target);

      // The binder is started with the minimal target for both arguments, and the shell is given
      // the binder so that its fw override can return it.
      hxPxCache.binder = new HxPxBinder(widget);
      hxPxCache.binder.start(hxPxCache.target, hxPxCache.target);
      shell.setBinder(hxPxCache.binder);

      //
      // Place the root widget in its own component space.
      //

      hxPxCache.space = new BComponentSpace("hxpx", null, BOrd.make("hxpx:"));
      // Setting the root makes the decoded widget reachable through the "hxpx:" space handed back
      // to callers.
      hxPxCache.space.setRootComponent(widget);

      //
      // Start the root widget.
      //

      try
      {
        // A failure to start is only logged; the entry is still cached and returned.
        widget.start();
      }
      catch (Exception e)
      {
        log.log(Level.SEVERE, "Unable to start px view "+hxPxCache.toString(), e);
      }



      // The first check runs at once instead of waiting for the monitor's next pass; image
      // dimensions are synced afterwards.
      hxPxCache.binder.checkItems();
      hxPxCache.syncImages(widget);

      if (log.isLoggable(Level.FINE))
      {
        log.fine("Caching "+hxPxCache.toString());
      }

      hxPxCache.lastInterest = BAbsTime.now();
      // Added under the lock, unless another request cached an equal entry meanwhile: that one is
      // used and this one stopped. The notify wakes the monitor if it is waiting on an empty cache.
      synchronized(this)
      {
        // When another request's copy wins, this copy's binder and widget are stopped and its
        // space is simply dropped.
        int i = cache.indexOf(hxPxCache);
        if (i >= 0)
        {
          hxPxCache.binder.stop();
          widget.stop();
          return cache.get(i);
        }
        cache.add(hxPxCache);
        notify();
      }

      return hxPxCache;
    }

    /**
     * Depth-first walk over every component-typed property that also descends into px include root
     * widgets, which properties do not reach; a null component is ignored.
     */
    private static void visitWidgets(BComplex c, Consumer<BWidget> widgetConsumer)
    {
      if (c == null)
      {
        return;
      }
      if (c instanceof BWidget)
      {
        widgetConsumer.accept((BWidget)c);
        if (c instanceof BPxInclude)
        {
          BWidget root = ((BPxInclude)c).getRootWidget();
          if (root != null)
          {
            visitWidgets(root, widgetConsumer);
          }
        }
      }

      // Non-widget components are descended into as well, so widgets nested below plain components
      // are still visited.
      SlotCursor<Property> cursor = c.getProperties();
      while (cursor.nextComponent())
      {
        visitWidgets((BComplex)cursor.get(), widgetConsumer);
      }
    }

    private static String getViewName(HxPxCache hxPxCache)
    {
      if (hxPxCache != null && hxPxCache.view != null)
      {
        return hxPxCache.view.getName();
      }
      else
      {
        return "unknown";
      }
    }

    /**
     * Periodically checks the bindings of cached views, and removes and stops
     * entries that have had no interest within the cache timeout.
     */
    public void run()
    {
      while(true)
      {
        try
        {
          HxPxCache[] cacheItems;
          synchronized(this)
          {
            // The snapshot is taken under the lock, so the loop below can check bindings without
            // holding it.
            cacheItems = cache.copy().trim();
          }

          // A missing snapshot is treated like an empty cache.
          int len = cacheItems != null ? cacheItems.length : 0;
          BAbsTime now = BAbsTime.now();
          BAbsTime timeoutCutoff = now.subtract(CACHE_TIMEOUT);
          BAbsTime bindingCutoff = now.subtract(BINDING_TIMEOUT);
          for(int i=0; i<len; ++i)
          {
            HxPxCache hxPxCache = cacheItems[i];
            try
            {
              boolean remove = false;

              synchronized(this)
              {
                // A last-interest time in the future, as after the clock is set back, is pulled
                // back to now, so both timeouts are measured from the current clock.
                if (hxPxCache.lastInterest.isAfter(now))
                {
                  hxPxCache.lastInterest = now;
                }

                // With the default CACHE_TIMEOUT of 120000, an entry whose last interest is
                // earlier than now minus 120000 is removed from the list here.
                if (hxPxCache.lastInterest.isBefore(timeoutCutoff))
                {
                  if (log.isLoggable(Level.FINE))
                  {
                    log.fine("Removing "+hxPxCache.toString());
                  }
                  cache.remove(hxPxCache);
                  remove = true;
                }
              }

              //
              // Stop remaining bindings
              //

              if (remove || !hxPxCache.binder.isAlive())
              {
                // Removed entries and entries whose binder is no longer alive are both stopped. An
                // entry with a dead binder stays in the list until the next request's reload check
                // or the cache timeout drops it.
                try
                {
                  if (log.isLoggable(Level.FINER))
                  {
                    BRelTime difference = hxPxCache.lastInterest.delta(now);
                    log.fine("Bindings for "+hxPxCache.toString()+" have been stopped: "+difference+" >= "+BINDING_TIMEOUT);
                  }
                  hxPxCache.binder.stop();
                  hxPxCache.space.getRootComponent().stop();
                }
                catch(Exception e)
                {
                  log.log(Level.SEVERE, "Unable to stop px view "+hxPxCache.toString(), e);
                }
              }
              else
              {
                // Only entries requested within BINDING_TIMEOUT have their bindings checked, so
                // idle pages stop polling long before they are evicted.
                if (hxPxCache.lastInterest.isAfter(bindingCutoff))
                {
                  if (log.isLoggable(Level.FINER))
                  {
                    BRelTime difference = hxPxCache.lastInterest.delta(now);
                    log.finer("Checking bindings for "+hxPxCache.toString()+": "+difference+" < "+BINDING_TIMEOUT);
                  }
                  hxPxCache.binder.checkItems();
                }
              }
            }
            catch(Exception ex)
            {
              log.log(Level.SEVERE, "Unable to update bindings for "+hxPxCache.toString(), ex);
            }
          }

          //
          // Yield to other tasks
          //

          if (len > 0)
          {
            try
            {
              // Aims at one pass per half poll period: with a poll frequency of 2000, a pass
              // taking 300 sleeps 700, and one taking 950 sleeps the floor of 100.
              int sleepTime = (int)((HxUtil.getPollFreq() / 2) - BAbsTime.now().delta(now).abs().getMillis());
              Thread.sleep(Math.max(sleepTime, 100));
            }
            catch(InterruptedException ie)
            {
              if (log.isLoggable(Level.FINE))
              {
                log.log(Level.FINE, "Monitoring interrupted", ie);
              }
            }
          }
          else
          {
            if (log.isLoggable(Level.FINE))
            {
              log.fine("Monitoring paused");
            }

            // With an empty cache the thread waits; the notify in get after adding an entry wakes
            // it, and the timed wait rechecks the list regardless.
            synchronized(this)
            {
              while(cache.isEmpty())
              {
                wait(Math.max(HxUtil.getPollFreq(), 1000L));
              }
            }

            if (log.isLoggable(Level.FINE))
            {
              log.fine("Monitoring resumed");
            }
          }
        }
        catch(Throwable t)
        {
          // Every Throwable is caught, so the single monitor thread keeps running.
          log.log(Level.SEVERE, "Error in HxPxCacheMonitor", t);
        }
      }
    }

    private final Thread thread = new Thread(this, "HxPxCache");
    /**
     * Static list shared through the one Monitor; get and run touch it only under the Monitor's
     * lock.
     */
    private static Array<HxPxCache> cache = new Array<HxPxCache>(HxPxCache.class);
  }

  /**
   * Binder that drops targets without read permission and marks widgets
   * as modified whenever their bindings are updated.
   */
  private static class HxPxBinder
    extends Binder
  {
    public HxPxBinder(BWidget owner)
    {
      super(owner);
    }

    @Override
    public void checkItems()
    {
      super.checkItems();
    }

    synchronized protected void checkWorker()
    {
      // intentionally empty; items are checked by the monitor thread
    }

    @Override
    protected void postResolve(Binder.Item item, HashMap<BComponent, BComponent> toSubscribe)
    {
      // Unreadable targets are removed before super.postResolve runs with the subscription map,
      // and each one is logged with its ord.
      OrdTarget target = item.getTarget();
      if (target != null && !target.canRead())
      {
        item.removeTarget();
        log.warning("no read permission: " + target.getOrd());
      }
      super.postResolve(item, toSubscribe);
    }

    @Override
    public void unresolve()
    {
      // A binder that is no longer alive is left untouched; otherwise its bindings are re-resolved
      // and checked at once.
      if (!isAlive())
      {
        return;
      }
      super.unresolve();
      checkItems();
    }

    @Override
    protected void updateBindings(List<BBinding> bindings, OrdTarget target)
    {
      super.updateBindings(bindings, target);
      for(BBinding binding : bindings)
      {
        // Each bound widget is marked modified without asking for a sync, which updates the time
        // getLastModified reports. The cast holds because every tree built here sits in a
        // BHxWidgetShell.
        BWidget widget = binding.getWidget();
        ((BHxWidgetShell)widget.getShell()).setModified(widget, false);
      }
    }

    synchronized public void unbind(BBinding binding)
    {

    }

    public boolean isAlive()
    {
      return isAlive;
    }
  }

  /**
   * Iterate all images and sync them.
   */
  private void syncImages(BComplex object)
  {
    // Only the children of the given object are inspected for image properties; recursion covers
    // deeper levels, and the block below covers px include roots.
    SlotCursor<Property> cursor = object.getProperties();
    while (cursor.nextComponent())
    {
      BComplex kid = (BComplex)cursor.get();
      if (kid instanceof BWidget)
      {
        BWidget widget = (BWidget)kid;
        for (Property property : widget.getPropertiesArray())
        {
          if (property.getType().is(BImage.TYPE))
          {
            BImage image = (BImage)widget.get(property);
            if (image != null && !image.isNull())
            {
              image.syncDimensions();
            }
          }
        }
      }
      syncImages(kid);
    }

    if (object instanceof BPxInclude)
    {
      BWidget root = ((BPxInclude)object).getRootWidget();
      if (root != null)
      {
        syncImages(root);
      }
    }
  }

  /**
   * Check if this HxPxCache has been modified and should be reloaded.
   * Covers these cases:
   * 1) File has been modified.
   * 2) Facets have been modified.
   * 3) Binder is no longer alive.
   * 4) One of the widgets requests a reload.
   * 5) A loadable px view reports it has been modified.
   */
  private boolean requiresReload(HxOp op)
  {
    // Order matters: hasFacetsBeenModified stores the new facets as a side effect, so it runs only
    // when the file check found nothing, and a given facets change reports true once.
    return hasFileBeenModified()
      || hasFacetsBeenModified(op)
      || !binder.isAlive()
      || ((space != null) && requiresReload((BWidget)space.getRootComponent()))
      || (view instanceof BILoadablePxView && pxFileLastModified != null && ((BILoadablePxView)view).isPxViewModified(pxFileLastModified))
      ;
  }

  /**
   * Check whether any widget in the widget tree, including the roots of
   * px includes, requests a reload.
   * @return true if a reload is required.
   */
  private static boolean requiresReload(BWidget widget)
  {
    if (widget != null)
    {
      // A widget asks for a reload by answering BBoolean.TRUE to this fw call; any other reply,
      // including null, counts as no.
      Object resp = widget.fw(308, null, null, null, null);
      if (BBoolean.TRUE.equals(resp))
      {
        return true;
      }

      for(BWidget kid : widget.getChildWidgets())
      {
        if (requiresReload(kid)) return true;
      }

      if (widget instanceof BPxInclude)
      {
        BWidget root = ((BPxInclude)widget).getRootWidget();
        return root != null && requiresReload(root);
      }
    }
    return false;
  }

  /**
   * Check to see if this HxPxCache needs to be reloading because the px has been modified.
   */
  private boolean hasFileBeenModified()
  {
    // Dynamic views have no pxFile, so they never report a file change here.
    if (this.pxFile == null)
    {
      return false;
    }

    // A BPxView that now points at another file counts as modified even when the old file is
    // unchanged.
    if (view instanceof BPxView)
    {
      if (!((BPxView)view).getPxFile().equals(pxFileOrd))
      {
        if (log.isLoggable(Level.FINE))
        {
          log.fine("File have been changed: "+((BPxView)view).getPxFile().getOrd()+"!="+pxFileOrd);
        }
        return true;
      }
    }

    // The file is resolved again through its nav ord, so its current last-modified time is read
    // rather than a stale one.
    BIFile current = (BIFile)pxFile.getNavOrd().get();
    return !current.getLastModified().equals(pxFileLastModified);
  }

  /**
   * Determine whether facets have been modified.
   */
  private boolean hasFacetsBeenModified(HxOp op)
  {
    // A null op, null request facets or no stored facets never counts as a change.
    BFacets newFacets = op == null ? null : op.getFacets();
    if (facets == null || newFacets == null)
    {
      return false;
    }

    if (!facets.equals(newFacets))
    {
      if (log.isLoggable(Level.FINE))
      {
        log.fine("Facets have been modified: "+newFacets);
      }
      // Storing the new facets makes the next request with the same facets compare equal.
      facets = newFacets;
      return true;
    }
    return false;
  }
}
