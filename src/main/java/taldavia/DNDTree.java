package taldavia;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class DNDTree extends JTree {

  DefaultMutableTreeNode rootNode = null;
  DefaultTreeModel treeModel = null;

  /**Construct the tree with its root node*/
  public DNDTree(String treeId, String id, String desc, String groupId, boolean editable, String type)
  {
    rootNode = new DefaultMutableTreeNode(new NodeInfo(treeId, id, desc, groupId, type));
    treeModel = new DefaultTreeModel(rootNode);
    setModel(treeModel);
    setEditable(editable);
  }

  // add child under parent node (root node when null) and show it
  public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent, Object child)
  {
    DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);

    if (parent == null)
      parent = rootNode;

    treeModel.insertNodeInto(childNode, parent, parent.getChildCount());
    // expand its parents, so no collapsed node hides it
    makeVisible(new TreePath(childNode.getPath()));
    return childNode;
  }

  // find parent's (root node's when null) child of the same group or document as node
  public DefaultMutableTreeNode FindNode(DefaultMutableTreeNode parent, DefaultMutableTreeNode node)
  {
    DefaultMutableTreeNode currentNode = null;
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
    rootNode.removeAllChildren();
    treeModel.reload();
  }
}
