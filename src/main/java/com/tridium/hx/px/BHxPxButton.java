/*
 * Encodes a BAbstractButton into client-side script and style updates. update reads the button's
 * label layout and either moves the image anchor into a scoped "left" or "right" element or
 * positions it absolutely. It then places the text anchor, sets the text, image source, font,
 * alignment and blink, and writes each collection to its scoped element id. Those scoped ids must
 * match the ids in the widget's markup. updateButtonStyle picks the CSS class and background from
 * the button style and is overridden by subclasses, while getEnabled decides whether the text is
 * greyed.
 */
package com.tridium.hx.px;

import com.tridium.web.WebUtil;

import javax.baja.gx.BBrush;
import javax.baja.gx.BColor;
import javax.baja.gx.BFont;
import javax.baja.gx.BImage;
import javax.baja.gx.RectGeom;
import javax.baja.hx.HxOp;
import javax.baja.hx.HxUtil;
import javax.baja.hx.PropertiesCollection;
import javax.baja.io.HtmlWriter;
import javax.baja.naming.BOrd;
import javax.baja.naming.BOrdList;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BAbstractButton;
import javax.baja.ui.BLabel;
import javax.baja.ui.enums.BAlign;
import javax.baja.ui.enums.BHalign;

/**
 * BHxPxButton is the px encoder for Button.
 *
 */
public class BHxPxButton
  extends BHxPxLabel
{

  /**
   * Singleton instance for BHxPxButton
   */
  public static final BHxPxButton INSTANCE = new BHxPxButton();
  
  /**
   * @see javax.baja.sys.BObject#getType()
   */
  public Type getType() { return TYPE; }

  /**
   * Type value for this object
   */
  public static final Type TYPE = Sys.loadType(BHxPxButton.class);
  
  /**
   * Internal constructor.  Use INSTANCE to get singleton
   */
  protected BHxPxButton() { }
  
  /**
   * Returns the first ord of the image's ord list only when the resolved target's security target
   * can be read under an op made for that target; an empty list or an unreadable target yields
   * BOrd.NULL, which update treats as "hide the image".
   */
  protected static BOrd getImageOrd(BImage image, HxOp op)
  {
	  BOrdList orl = image.getOrdList();
	  if (orl.size() != 0) {
		  BOrd ord = orl.get(0);
		  OrdTarget target = ord.resolve();
		  // The permission check needs an op whose target is the image object itself, not the
		  // button the current op points at.
		  HxOp targetOp = op.make(new OrdTarget(op, target.get()));
		  if (target.getSecurityTarget().canRead(targetOp)) {
			  return ord;
		  }
	  }
	  return BOrd.NULL;
  }
  
  /**
   * Send the dynamic styles and properties for the instance.
   * @param width width in pixels
   * @param height height in pixels
   * @param forceUpdate true to force an update
   * @param op HxOp instance
   * @throws Exception on errors
   */
  public void update(int width, int height, boolean forceUpdate, HxOp op) throws Exception
  {
    // op.get() must be a BAbstractButton (or subclass); any other object fails this cast.
    BAbstractButton w = (BAbstractButton)op.get();
    
    {
	    //get values for text paint
	    BLabel.Layout labelLayout = w.getLabelLayout();

	    //get the rectangles
	    RectGeom iGeom = labelLayout.getImageGeom();
	    // Both geometries are relative to the label layout and are shifted by
	    // getAlignmentOffsets() wherever they are turned into pixel positions below.
	    RectGeom tGeom = labelLayout.getTextGeom();
	    
	    // Text written to out is script run on the client; the px.move calls relocate the image
	    // anchor into a container element.
	    HtmlWriter out = op.getHtmlWriter();
	    
	    //properties used to append updated styles
	    PropertiesCollection style = new PropertiesCollection.Styles();  
	    
	    PropertiesCollection spanStyle = new PropertiesCollection.Styles(); 
	    PropertiesCollection properties = new PropertiesCollection.Properties();
	    PropertiesCollection domEvents = new PropertiesCollection.Events();
	    PropertiesCollection anchorStyle  = new PropertiesCollection.Styles();  
	    PropertiesCollection imgAnchorStyle  = new PropertiesCollection.Styles();  
	    PropertiesCollection imgStyle = new PropertiesCollection.Styles();  
	    PropertiesCollection imgProperties = new PropertiesCollection.Properties();
	    PropertiesCollection spanProperties = new PropertiesCollection.Properties();
	    
	    //properties for t/l pos
	    PropertiesCollection floatStyle  = new PropertiesCollection.Styles();  
	    // updateButtonStyle later appends the style class to this value, e.g. "hxpx-button" then
	    // "pxButtonNormal".
	    properties.add("className", "hxpx-button");
		
		//positioning of image/text
		if (!w.getText().isEmpty() && w.getTextToIconAlign().equals(BAlign.right) && w.getHalign().equals(BHalign.right)) {
			// Taken only with non-empty text, text-to-icon alignment right and horizontal
			// alignment right: the image anchor goes into the "left" element, which is padded on
			// its right by the text-icon gap.
			out.w("px.move('").w(op.scope("aImage")).w("','").w(op.scope("left")).w("');");
		    
		    //add padding to text based on icon gap
		    floatStyle.add("padding-right", w.getTextIconGap()  + "px");
		    // floatStyle is written only in the branch that fills it, so the other container keeps
		    // its previous padding.
		    floatStyle.write(op.scope("left"), op);
		} else if (!w.getText().isEmpty() && ((w.getTextToIconAlign().equals(BAlign.left) && w.getHalign().equals(BHalign.center)) || (w.getTextToIconAlign().equals(BAlign.left) && w.getHalign().equals(BHalign.left)))) {
			// Taken for left text-to-icon alignment with left or center halign; e.g. a gap of 4
			// gives the "right" element padding-left 4px.
			out.w("px.move('").w(op.scope("aImage")).w("','").w(op.scope("right")).w("');");
			//add padding to text based on icon gap
			floatStyle.add("padding-left", w.getTextIconGap()  + "px");
			floatStyle.write(op.scope("right"), op);
		} else {
			//set left image location
		    imgAnchorStyle.add("left", (int)(iGeom.x() + labelLayout.getAlignmentOffsets().x()) + "px");
		    // Fallback for every other case, including empty text: the image anchor is absolutely
		    // placed at the image geometry plus offsets; left is cast to int, top keeps its double
		    // value.
		    imgAnchorStyle.add("top", iGeom.y() + labelLayout.getAlignmentOffsets().y() + "px");
		    imgAnchorStyle.add("position", "absolute");
		}
		
	    //set span location based on button text location on canvas
	    double spanTop = tGeom.y() + labelLayout.getAlignmentOffsets().y() - labelLayout.getLineHeight() + labelLayout.getLayoutFont().getDescent();
	  
	    // spanTop = text y + offset y - line height + font descent; e.g. 20 + 5 - 16 + 3 gives a
	    // top of 12.0px.
	    anchorStyle.add("top", spanTop + "px");
	    
	    // Right-aligned text is pinned from the right edge: right = width - (text width + text x +
	    // offset x), e.g. 100 - (40 + 10 + 30) = 20px.
	    if (!w.getHalign().equals(BHalign.right)) {
	    	anchorStyle.add("left", tGeom.x() + labelLayout.getAlignmentOffsets().x() + "px");
	    } else {
	    	anchorStyle.add("right", (w.getWidth() - (tGeom.width() + tGeom.x() + labelLayout.getAlignmentOffsets().x())) + "px");
	    }
	    anchorStyle.add("position", "absolute");
	    
	    // The button text is sent as the span's innerHTML.
	    spanProperties.add("innerHTML", w.getText());
	    
	   
	    BOrd image = getImageOrd(w.getImage(), op);
	    updateButtonStyle(properties, image, op);    
	    BAlign textIconAlign = w.getTextToIconAlign();
	    PropertiesCollection alignProperties = new PropertiesCollection.Properties();
	    
	    // A null ord hides the img element; otherwise src gets the ord's URI and an align property
	    // is prepared for the container named by the text-to-icon alignment.
	    if (image.isNull())
	    	imgStyle.add("display", "none");
	    else {
	    	imgProperties.add("src", WebUtil.toUri(op, op.getRequest(), image));
	        imgStyle.add("display", "block");
	        alignProperties.add("align", w.getHalign().toString());
	    }

	    //set up font
	    BBrush foreground = w.getForeground();
	    // When getEnabled is false the configured foreground is replaced by a solid #666 grey
	    // before the font is built.
	    if (!getEnabled(op)) {
	    	foreground = BBrush.makeSolid(BColor.make("#666")); 		
	    }
	    
	    BFont font = w.getFont();
	    // makeFont puts font styles into anchorStyle and font-related properties into the same
	    // properties collection that carries the class name.
	    HxUtil.makeFont(foreground, font, anchorStyle, properties, w.getWordWrapEnabled(), op);
	    HxUtil.makeAlignment(w.getHalign(), w.getValign(), style);
	    
	    //blink on button
	    out.w("px.toggleBlink([document.getElementById('" + op.scope("text") +  "')], " + w.getBlink() + ");\n");		
	    
	    //write css
	    spanProperties.write(op.scope("text"), op);
	    spanStyle.write(op.scope("text"), op);
	    
	    //write dom events
	    domEvents.write(op);
	    
	    //write font style properties
	    anchorStyle.write(op.scope("aText"), op);
	    // imgAnchorStyle holds entries only when the absolute-position branch above ran.
	    imgAnchorStyle.write(op.scope("aImage"), op);
	    
	    // style and properties are written without a scoped id, unlike the collections above.
	    style.write(op);

	    //properties
	    properties.write(op);
	    imgProperties.write(op.scope("img"), op);
	    imgStyle.write(op.scope("img"), op);
	    // The target id is the lower-cased alignment tag, e.g. BAlign.left writes to the "left"
	    // element.
	    alignProperties.write(op.scope(textIconAlign.toString().toLowerCase()), op);
    }
  }
  
  /**
   * Resets both background collections to empty strings, so a background from an earlier style is
   * cleared, then fills them by style ordinal; e.g. a normal, mouse-disabled button gets
   * "pxButtonNormal pxDisabled" appended to className.
   */
  protected void updateButtonStyle(PropertiesCollection properties, BOrd imageOrd, HxOp op)
  	throws Exception
  {
	    BAbstractButton w = (BAbstractButton)op.get();
	    PropertiesCollection style = new PropertiesCollection.Styles(); 
	    PropertiesCollection backgroundStyle = new PropertiesCollection.Styles(); 
	    PropertiesCollection backgroundImageStyle = new PropertiesCollection.Styles(); 
	    backgroundStyle.add("backgroundImage", "");
	    backgroundStyle.add("backgroundColor", "");
	    backgroundImageStyle.add("backgroundImage", "");
	    backgroundImageStyle.add("backgroundColor", "");
	    String classString = "";
	    BBrush background = w.getBackground();
	    
	    // button style ordinals: 0 borderless, 1 normal, 2 toolbar, 3 hyperlink
	    switch(w.getButtonStyle().getOrdinal()) {
		    case 0 :
		    	classString = "pxButton";
		    	// Borderless buttons get zero-width borders; the value strings carry their own
		    	// trailing semicolon.
		    	style.add("borderWidth", "0px;");
		    	style.add("border", "0px;");
		    	break;
		    case 1 :
		    	// Normal and toolbar styles paint the button background, passing solid light grey
		    	// as the second brush.
		    	HxUtil.makeBackground(background, BBrush.makeSolid(BColor.lightGrey), backgroundStyle, op);
		    	classString = "pxButtonNormal";
		    	break;
		    case 2 :
		    	HxUtil.makeBackground(background, BBrush.makeSolid(BColor.lightGrey), backgroundStyle, op);
		    	classString = "pxButtonToolbar";
		    	break;
		    // Hyperlink style sets only a class; an ordinal outside 0 to 3 leaves classString
		    // empty and appends nothing but a possible " pxDisabled".
		    case 3 :
		    	classString = "pxButtonHyperlink";
		    	break;
	    }
	    
	    if (!isMouseEnabled(op))
	    	classString += " pxDisabled";
	    
	    properties.append("className", classString);
	    backgroundImageStyle.write(op.scope("backgroundImage"), op);
	    backgroundStyle.write(op.scope("background"), op);
	    style.write(op);
  }
  
  /**
   * Hook that update uses to choose greyed text; here it reports the button's own enabled flag.
   */
  protected boolean getEnabled(HxOp op) 
  {
	  BAbstractButton button = (BAbstractButton)op.get();
	  return button.isEnabled();
  }
}
