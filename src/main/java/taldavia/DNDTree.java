package taldavia;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Root, then groups, then documents, each node holding a NodeInfo. Nodes move between two such
 * trees by drag and drop or through DNDComponentInterface.
 */
public class DNDTree extends JTree implements DNDComponentInterface {

  // a dragged node, handed over within this program
  static final DataFlavor nodeFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType
    + ";class=javax.swing.tree.DefaultMutableTreeNode", "Tree Node");

  DefaultMutableTreeNode rootNode = null;
  DefaultTreeModel treeModel = null;

  /**Construct the tree with its root node*/
  public DNDTree(String treeId, String id, String desc, String groupId, boolean editable, String type)
  {
    rootNode = new DefaultMutableTreeNode(new NodeInfo(treeId, id, desc, groupId, type));
    treeModel = new DefaultTreeModel(rootNode);
    setModel(treeModel);
    setEditable(editable);

    // drag the node under the mouse out of this tree
    DragSource dragSource = DragSource.getDefaultDragSource();
    dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, new DragGestureListener() {
      public void dragGestureRecognized(DragGestureEvent dge) {
        TreePath path = getPathForLocation(dge.getDragOrigin().x, dge.getDragOrigin().y);
        // the root node cannot be dragged
        if (path == null || path.getLastPathComponent().equals(rootNode))
          return;
        // removeElement() removes the selected node, so the dragged node is selected here for
        // dragDropEnd to remove.
        setSelectionPath(path);
        final DefaultMutableTreeNode dragNode = (DefaultMutableTreeNode)path.getLastPathComponent();
        dge.startDrag(DragSource.DefaultMoveDrop, new Transferable() {
          public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] { nodeFlavor };
          }
          public boolean isDataFlavorSupported(DataFlavor flavor) {
            return flavor.equals(nodeFlavor);
          }
          public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor))
              throw new UnsupportedFlavorException(flavor);
            // With the JVM-local flavor, the target gets this same node, still attached to this
            // tree.
            return dragNode;
          }
        }, new DragSourceAdapter() {
          // Runs after the target's drop() has copied the node's user objects, so removing it here
          // loses nothing.
          public void dragDropEnd(DragSourceDropEvent dsde) {
            // the other tree has the node now
            if (dsde.getDropSuccess())
              removeElement();
          }
        });
      }
    });

    // drop a node of the other tree into this tree
    new DropTarget(this, DnDConstants.ACTION_MOVE, new DropTargetAdapter() {
      public void drop(DropTargetDropEvent dtde) {
        DefaultMutableTreeNode dragNode = null;
        try {
          dragNode = (DefaultMutableTreeNode)dtde.getTransferable().getTransferData(nodeFlavor);
        }
        catch (Exception e) {
          e.printStackTrace();
        }
        // a node dropped on its own tree changes nothing
        if (dragNode == null || dragNode.getRoot().equals(rootNode)) {
          dtde.rejectDrop();
          return;
        }
        dtde.acceptDrop(DnDConstants.ACTION_MOVE);
        addElement(dragNode);
        // Passing true makes getDropSuccess() true in the source, which then removes its node.
        dtde.dropComplete(true);
      }
    });
  }

  // add a group, with its documents, or a document of the other tree
  public void addElement(Object theNew)
  {
    // The node must still hang under a group or the root, since its parent decides what is copied.
    DefaultMutableTreeNode newNode = (DefaultMutableTreeNode)theNew;
    DefaultMutableTreeNode srcParent = (DefaultMutableTreeNode)newNode.getParent();
    DefaultMutableTreeNode srcChild = null;
    DefaultMutableTreeNode destParent = null;

    // If the parent is the root, a group was given and all its documents are copied. Otherwise one
    // document is copied, with its group.
    if (srcParent.isRoot())
      srcParent = newNode;

    destParent = FindNode(null, srcParent);
    // cannot find, then add it
    if (destParent == null)
      destParent = addObject(null, srcParent.getUserObject());

    // add the group's documents, or the one document, not there yet
    for (int j = 0; j < srcParent.getChildCount(); j++)
    {
      srcChild = (DefaultMutableTreeNode)srcParent.getChildAt(j);
      // Documents already under the group, matched by id, are skipped, so a merge adds none twice.
      if ((srcParent.equals(newNode) || srcChild.equals(newNode)) && FindNode(destParent, srcChild) == null)
        addObject(destParent, srcChild.getUserObject());
    }
  }

  // remove the selected node, and its group when left empty
  public void removeElement()
  {
    DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode)getLastSelectedPathComponent();
    DefaultMutableTreeNode srcParent = (DefaultMutableTreeNode)currentNode.getParent();

    treeModel.removeNodeFromParent(currentNode);
    // After a group is removed, srcParent is the root, so only a group left empty is removed here.
    if (!srcParent.isRoot() && srcParent.getChildCount() == 0)
      treeModel.removeNodeFromParent(srcParent);
  }

  // add child under parent node (root node when null) and show it
  public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent, Object child)
  {
    DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);

    if (parent == null)
      parent = rootNode;

    // Appended last, so a moved document follows those already in its group.
    treeModel.insertNodeInto(childNode, parent, parent.getChildCount());
    // expand its parents, so no collapsed node hides it
    makeVisible(new TreePath(childNode.getPath()));
    return childNode;
  }

  // find parent's (root node's when null) child of the same group or document as node
  public DefaultMutableTreeNode FindNode(DefaultMutableTreeNode parent, DefaultMutableTreeNode node)
  {
    DefaultMutableTreeNode currentNode = null;
    // Matched by id, not by description or node identity, and only among the parent's direct
    // children.
    String grpDocId = ((NodeInfo)node.getUserObject()).getGrpDocId();

    if (parent == null)
      parent = rootNode;

    for (int i = 0; i < parent.getChildCount(); i++)
    {
      currentNode = (DefaultMutableTreeNode)parent.getChildAt(i);
      if (((NodeInfo)currentNode.getUserObject()).getGrpDocId().equals(grpDocId))
        return currentNode;
    }
    return null;
  }

  // remove all nodes but the root node
  public void clear()
  {
    // removeAllChildren() sends no model events, so reload() is what refreshes the view.
    rootNode.removeAllChildren();
    treeModel.reload();
  }
}
