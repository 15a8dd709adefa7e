/*
 * Holds the rows, columns and commands of a manager over the child components of the op's target.
 * init must run before any other call: it stores the op and builds rows from the children that
 * match an include type, pass accept and grant operator read. It then builds columns and commands,
 * initialises each column, and keeps those that report editable. Forms address rows by their index
 * as text, and valueToComponent maps a posted value back into the rows array built at init.
 * Subclasses change this behaviour by overriding the factory and make methods.
 */
package javax.baja.hx.mgr;

import java.util.ArrayList;

import javax.baja.sys.BComponent;
import javax.baja.sys.Type;

/**
 * HxMgrModel models a flat list of BComponents.
 */
public class HxMgrModel
{

////////////////////////////////////////////////////////////////
// Standard Methods
////////////////////////////////////////////////////////////////  

  public void init(MgrOp op)
  {
    // op must be set before makeRows runs, because makeRows reads op.get() and the op's
    // permissions.
    this.op = op; 
    this.rows = makeRows();
    // Cloning means later changes to the arrays returned by makeColumns and makeCommands do not
    // change which entries the model holds.
    this.cols = makeColumns().clone();
    this.cmds = makeCommands().clone();
    
    // init columns
    ArrayList<HxMgrColumn> editable = new ArrayList<HxMgrColumn>();
    for(int i=0; i<cols.length; ++i)
    {
      HxMgrColumn col = cols[i];
      // Each column is initialised with this model before isEditable is asked; editable keeps the
      // order of cols, and HxMgrEdit builds its col + i prefixes from that order.
      col.init(this);
      if (col.isEditable()) editable.add(col);
    }
    this.editable = editable.toArray(new HxMgrColumn[editable.size()]);
  }
  
  public final MgrOp getMgrOp() { return op; }

////////////////////////////////////////////////////////////////
// Table Model
//////////////////////////////////////////////////////////////// 

  public final BComponent[] getRows() { return rows; }
    
  public String toRowValue(BComponent c, int rowIndex)
  {
    // By default the row value is the index as decimal text, e.g. row 3 gives "3"; the component
    // is not used.
    return Integer.toString(rowIndex);
  }
  
  public int valueToIndex(String rowValue)
  {
    // Text that is not an integer throws NumberFormatException.
    return Integer.parseInt(rowValue);
  }
  
  public BComponent valueToComponent(String rowValue)
  {
    // The index is resolved against rows as built at init, and an index outside that array throws.
    return rows[valueToIndex(rowValue)];
  }

  public final HxMgrColumn[] getColumns()
  {
    // The array getters return copies, so callers cannot replace or reorder the model's entries.
    return cols.clone();
  }

  public final HxMgrColumn getColumn(int index)
  {
    return cols[index];
  }

  public final HxMgrColumn[] getEditableColumns()
  {
    return editable.clone();
  }
  
  public final HxMgrCommand[] getCommands()
  {
    return cmds.clone();
  }

  public String getTableTitle()
  {
    return BHxAbstractManager.lexDatabaseObjects;
  }

  public String getRowType()
  {
    return "objects";
  }

////////////////////////////////////////////////////////////////
// Factory Methods
//////////////////////////////////////////////////////////////// 
  
  public Type[] getNewTypes()
  {
    // HxMgrNew loops over the returned array, so a model used with the New command overrides this
    // with a non-null array.
    return null;
  }
  
  public Type[] getIncludeTypes()
  {
    return new Type[] { BComponent.TYPE };
  }
  
  public boolean accept(BComponent c)
  {
    return true;
  }

  public BComponent newInstance(Type t)
    throws Exception
  {
    // The instance comes from the type's getInstance and is cast to BComponent.
    return (BComponent)t.getInstance();
  }
  
  protected BComponent[] makeRows()
  {
    // Only direct child components of the target are considered.
    BComponent[] kids = op.get().asComponent().getChildComponents();
    Type[] types = getIncludeTypes();
    
    ArrayList<BComponent> list = new ArrayList<BComponent>();
    for(int i=0; i<kids.length; ++i)
    {
      BComponent c = kids[i];
      
      for(int j=0; j<types.length; j++)
      {
        // A child is kept if it is any of the include types, passes accept, and the op has
        // operator read on it; the break stops a child that matches several types from being added
        // twice.
        if (c.getType().is(types[j]) && accept(c) && 
          c.getPermissions(op).hasOperatorRead())
        {
          list.add(kids[i]);  
          break;
        }
      }
    }
    return list.toArray(new BComponent[list.size()]);
  }
  
  protected HxMgrColumn[] makeColumns()
  {
    // The default columns are a name column followed by a type column.
    return new HxMgrColumn[]{ new HxMgrColumn.Name(), new HxMgrColumn.Type() };
  }
  
  protected HxMgrCommand[] makeCommands()
  {
    return new HxMgrCommand[0];
  }

////////////////////////////////////////////////////////////////
// Fields
//////////////////////////////////////////////////////////////// 

  MgrOp op;
  BComponent[] rows;
  HxMgrColumn[] cols;
  HxMgrColumn[] editable;
  HxMgrCommand[] cmds;

}
