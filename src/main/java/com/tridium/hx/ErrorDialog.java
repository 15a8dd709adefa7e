/*
 * Builds the HTML body of hx dialogs that show a bold message, an icon and an optional details
 * block that can be shown or hidden. The constructors set msg and details either directly or from
 * a Throwable. writeContent then renders them as a one-row table: the icon first, then the escaped
 * message, then the escaped details. The nested subclasses change the icon and replace the single
 * Cancel command with one that closes the dialog and may also reload the page or redirect it. The
 * "&semi:" token in msg becomes a semicolon both in getMessage and while rendering.
 */
package com.tridium.hx;

import java.io.StringWriter;
import java.io.Writer;

import javax.baja.gx.BImage;
import javax.baja.hx.Command;
import javax.baja.hx.Dialog;
import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.io.HtmlWriter;
import javax.baja.naming.BOrd;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.Sys;
import javax.baja.util.Lexicon;
import javax.baja.web.BWebService;

/**
 * ErrorDialog
 */
public class ErrorDialog
    extends Dialog
{

////////////////////////////////////////////////////////////////////////////
// Construction
////////////////////////////////////////////////////////////////////////////

  public ErrorDialog(String title, String msg, Command handler)
  {
    // Passes null details, so writeContent renders only the message with no toggle link.
    this(title, msg, null, handler);
  }

  public ErrorDialog(String title, String msg, String details, Command handler)
  {
    super(title, handler);

    this.msg = msg;
    this.details = details;
  }

  public ErrorDialog(String title, String msg, String details)
  {
    // No handler command is passed to the superclass.
    super(title, null);

    this.msg = msg;
    this.details = details;
  }

  public ErrorDialog(String title, Command handler, Throwable e)
  {
    this(title, handler, e, null);
  }

  public ErrorDialog(String title, Throwable e)
  {
    this(title, null, e, null);
  }

  public ErrorDialog(String title, String msg, Throwable e)
  {
    // The caller's msg becomes niceMessage, so it takes precedence over the exception's own
    // message.
    this(title, null, e, msg);
  }

  public ErrorDialog(String title, Command handler, Throwable e, String niceMessage)
  {
    super(title, handler);

    // Message precedence is niceMessage, then e.getMessage(), then the exception's class name. The
    // exception is used below in both branches whatever niceMessage is, so e must be non-null.
    if (niceMessage != null)
      msg = niceMessage;
    else if (e.getMessage() != null)
      msg = e.getMessage();
    else
      msg = e.getClass().getName();

    // The web service setting is read once, at construction, so changing it later does not change
    // dialogs that were already built.
    if (((BWebService)Sys.getService(BWebService.TYPE)).getShowStackTrace())
    {
      Writer result  = new StringWriter();
      HtmlWriter printWriter = new HtmlWriter(result);

      // Writes the full trace into the StringWriter through the HtmlWriter. writeContent escapes
      // this text again before output.
      e.printStackTrace(printWriter);

      details = result.toString();
    }
    else
    {
      // Without stack traces, details is the exception's toString, such as "java.io.IOException:
      // disk full".
      details = e.toString();
    }

  }

////////////////////////////////////////////////////////////////////////////
// Access
////////////////////////////////////////////////////////////////////////////

  public String getMessage(HxOp op)
  {
    // The replacement is stored back into msg, so repeated calls give the same text. For example,
    // "a&semi:b" becomes "a;b".
    if (msg != null)
      msg = TextUtil.replace(msg, "&semi:", ";");
    return msg;
  }

  /**
   * Get command links.
   */
  public Command[] getCommands()
  {
    // Only a Cancel command is offered, whatever handler was passed to the constructor.
    return new Command[] { new Dialog.Cancel() };
  }

  /**
   * Get a icon image to display.
   */
  public BImage getIcon(HxOp op)
  {
    return BImage.make(errIcon);
  }

////////////////////////////////////////////////////////////////////////////
// Rendering
////////////////////////////////////////////////////////////////////////////

  /**
   * Render the content to the client session.
   */
  protected void writeContent(HxOp op)
    throws Exception
  {
    // The protected override always delegates with scrollable set to true.
    writeContent(true, op);
  }

  /**
   * Render the content to the client session.
   */
  public void writeContent(boolean scrollable, HxOp op)
    throws Exception
  {
    // The "hx" lexicon supplies the showDetails and hideDetails link labels.
    Lexicon lex = Lexicon.make("hx", op);

    HtmlWriter out = op.getHtmlWriter();

    out.w("<table>");
    out.w("<tr>");

    // icon
    out.w("<td valign='top' >");
    HxUtil.makeImage(getIcon(op), op);
    out.w("</td>");

    // table data
    out.w("<td valign='top'>");

    // message
    if (msg != null)
    {
      msg = TextUtil.replace(msg, "&semi:", ";");
      // safe escapes the message, so any markup in it is shown as literal text.
      out.w("<b>").safe(msg).w("</b>");
    }

    // stack trace
    if (details != null)
    {
      out.w("<br/>");

      // When the op's facets carry forceDetails=true, as in forceDetailsFacets, the details are
      // shown open and no toggle link is written. The default of false hides them behind the link.
      boolean forceDetails = op.getFacets().getb(FORCE_DETAILS, false);

      if (!forceDetails)
      {
        // The onclick script is inside a single-quoted attribute, so its inner quotes must be
        // written as &quot;. It swaps the link text between the lexicon's hideDetails and
        // showDetails and resizes the dialog to fit.
        out.w("<span class='error-show-details' id='hx-dialog-error-expand'");
        out.w("onclick='var details = document.getElementById(&quot;hx-dialog-error-details&quot;);");
        out.w("var expand = document.getElementById(&quot;hx-dialog-error-expand&quot;);");
        out.w("if(details.style.display == &quot;none&quot;)");
        out.w("{details.style.display=&quot;block&quot;; expand.innerHTML=&quot;");
          out.safe(lex.getText("hideDetails")).w("&quot;;}else{ ");
        out.w("expand.innerHTML=&quot;");
          out.safe(lex.getText("showDetails")).w("&quot;;");
        out.w("details.style.display=&quot;none&quot;;}hx.resizeCurrentDialog();'");
        out.w(">");
          out.safe(lex.getText("showDetails")).w("</span>");
      }

      // This id must match the one the onclick script looks up, or the toggle finds no element.
      out.w("<div id='hx-dialog-error-details'");

      if(!forceDetails)
        out.w(" style='display:none;'");

      out.w(">");
      // details need to have html safed and newlines converted
      // to html breaks
      StringWriter w = new StringWriter();
      // Escaping happens in a separate buffer so that newlines can be converted before anything
      // reaches out. Because the <br/> tags are inserted after safe, they are not escaped. For
      // example, "a\r\nb" becomes "a<br/>b".
      HtmlWriter h = new HtmlWriter(w);
      h.w("<pre><code>");
      h.safe(details);
      h.w("</code></pre>");
      String ex = TextUtil.replace(w.toString(), "\n", "<br/>");
      ex = TextUtil.replace(ex, "\r", "");

      out.w(ex);
      out.w("</div>");
    }

    out.w("</td></tr></table>");
  }
////////////////////////////////////////////////////////////////////////////
// Success
////////////////////////////////////////////////////////////////////////////

  public static class SuccessDialog
    extends ErrorDialog
  {
    public SuccessDialog(String title, Command command, String message, String details)
    {
      // Note the argument order: this takes (title, command, message, details), while the parent
      // takes (title, msg, details, handler).
      super(title, message, details, command);
    }

    /**
     * Get a icon image to display.
     */
    public BImage getIcon(HxOp op)
    {
      // Replaces the shared error icon with the standard success icon.
      return BImage.make(BIcon.std("job/success.png"));
    }

    /**
     * Get command links.
     */
    public Command[] getCommands()
    {
      return new Command[] { new Done() };
    }

    protected class Done
      extends Dialog.Cancel
    {
      public String getDisplayName(HxOp op)
      {
        // The label is the "done" entry of the lexicon resolved from Done's class.
        return Lexicon.make(getClass()).getText("done");
      }
    }

  }

////////////////////////////////////////////////////////////////////////////
// Success with refresh
////////////////////////////////////////////////////////////////////////////

  public static class SuccessRefreshDialog
    extends ErrorDialog.SuccessDialog
  {
    public SuccessRefreshDialog(String title, Command command, String message, String details)
    {
      super(title, command, message, details);
    }

    public SuccessRefreshDialog(String title, Command command, String message, String details, BOrd redirect)
    {
      super(title, command, message, details);
      // With the four-argument constructor, redirect stays null, and DoneRefresh then reloads the
      // page instead.
      this.redirect = redirect;
    }

    /**
     * Get command links.
     */
    public Command[] getCommands()
    {
      return new Command[] { new DoneRefresh() };
    }

    protected class DoneRefresh
      extends Dialog.Cancel
    {
      public String getDisplayName(HxOp op)
      {
        return Lexicon.make(getClass()).getText("done");
      }

      /**
       * Close the dialog, then reload the page or go to the
       * redirect ord if one was given.
       */
      public String getInvokeCode(HxOp op)
      {
        StringBuffer b = new StringBuffer();
        // The dialog is closed before the page is navigated.
        b.append("hx.closeDialog(null,null,null);");
        // With no redirect the page is reloaded; otherwise the browser goes to the URI of the
        // redirect ord. The &quot; entities suggest this code is placed inside an HTML attribute.
        if (redirect == null)
          b.append("window.location.reload(true);");
        else
          b.append("window.location=&quot;").append(op.toUri(redirect)).append("&quot;;");
        return b.toString();
      }
    }

    private BOrd redirect;
  }

////////////////////////////////////////////////////////////////////////////
// Error with refresh
////////////////////////////////////////////////////////////////////////////

  public static class ErrorRefreshDialog
    extends ErrorDialog
  {
    public ErrorRefreshDialog(String title, Command command, String message)
    {
      // Details are null, so only the message is rendered.
      super(title, message, null, command);
    }

    public ErrorRefreshDialog(String title, Command command, String message, String details)
    {
      super(title, message, details, command);
    }

    public ErrorRefreshDialog(String title, Command command, Exception e)
    {
      // The Exception goes to the parent Throwable constructor, which derives msg and details from
      // it.
      super(title, command, e);
    }

    public ErrorRefreshDialog(String title, Command command, Throwable e, String niceMessage)
    {
      super(title, command, e, niceMessage);
    }
    /**
     * Get command links.
     */
    public Command[] getCommands()
    {
      return new Command[] { new DoneRefresh() };
    }

    protected class DoneRefresh
      extends Dialog.Cancel
    {
      /**
       * Close the dialog and reload the page.
       */
      public String getInvokeCode(HxOp op)
      {
        StringBuffer b = new StringBuffer();
        b.append("hx.closeDialog(null,null,null);");
        b.append("window.location.reload(true);");
        return b.toString();
      }
    }
  }

////////////////////////////////////////////////////////////////////////////
// Attributes
////////////////////////////////////////////////////////////////////////////

  Throwable e;
  String msg;
  String details;

  /**
   * A single error icon is shared by every ErrorDialog. Subclasses swap it by overriding getIcon.
   */
  private static BIcon errIcon = BIcon.std("error.png");
  public static final String FORCE_DETAILS = "forceDetails";
  /**
   * Ready-made facets with forceDetails set to true, for callers that want the details rendered
   * already expanded.
   */
  public static BFacets forceDetailsFacets = BFacets.make(FORCE_DETAILS, true);
}
