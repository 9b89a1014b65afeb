/*
 * A Swing applet (also runnable as a frame through main) that lets a user move documents between
 * an "Available Documents" tree and an "Assigned Documents" tree for one user group, then posts
 * the assigned ids to a server script. init calls jbInit, which reads the avai0, avai1… and assi0,
 * assi1… parameters into two DNDTree instances with buildTree and snapshots each tree into string
 * arrays with saveTree. The Add and Remove buttons shift selected group or document nodes between
 * the trees with moveNodes and moveAllNodes. Submit gathers the assigned ids and posts them,
 * refreshing the snapshots only when the post succeeds. Clear rebuilds both trees from those
 * snapshots.
 */
package taldavia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class doctousrgrp extends JApplet {

  /**
   * Set to the screen size in init and applied as the applet size.
   */
  Dimension initAppletArea = new Dimension();
  
  /**
   * Concatenated directly with the script name in saveDocToUsrGrpSettings, so any separator before
   * "savedocusrgrp.cgi" must already be part of this value.
   */
  String webServer = "";
  String userGroupId = "";

  // temp array to store avai & assigned document data
  String parmAvai[] = new String[100];
  /**
   * Snapshot strings, one per top-level group, indexed like the root's children; the 100 slots
   * bound how many groups saveTree can store.
   */
  String parmAssi[] = new String[100];
  /**
   * Set by saveTree to the number of groups stored; refreshTree rebuilds only this many entries.
   */
  int    countAvai = 0;      // available document/group document count
  int    countAssi = 0;      // assigned document/group document count
  
  /**
   * Defaults to "-1" when the rootdir parameter is absent, and is sent unchanged as ROOTDIR.
   */
  String rootDir = "";

  /** Get a parameter value */
  public String getParameter(String key, String def) {
    // When standalone, values come from JVM system properties, so data is supplied as -Davai0=...
    // on the command line.
    return isStandalone ? System.getProperty(key, def) :
      (getParameter(key) != null ? getParameter(key) : def);
  }

  /** Show a status message, on the console when standalone */
  public void showStatus(String msg) {
    // Standalone runs have no browser status bar, so messages go to stdout.
    if (isStandalone) System.out.println(msg);
    else super.showStatus(msg);
  }

  /**Construct the applet*/
  public doctousrgrp() {
  	this.setBackground(Color.white);
  }

  /**Initialize the applet*/
  public void init() {
		try {
		  // On failure the default look and feel stays in effect and startup continues.
		  UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e) { }
		
	  this.setBackground(Color.white);
	  // show wait cursor
	  this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
	  this.showStatus("Initializing Applet. Please wait...");

		// set applet background color
	  this.getContentPane().setBackground(Color.white);
    backGround.setBackground(Color.white);
    jPanel1.setBackground(Color.white);
    jPanel2.setBackground(Color.white);
    jPanel3.setBackground(Color.white);
    
	  // The applet is sized to the full screen, not to the frame main creates.
	  initAppletArea = Toolkit.getDefaultToolkit().getScreenSize();
		this.setSize(initAppletArea);    

    try  {
      // Any exception is only printed, so the cursor below is still reset even if setup fails
      // partway.
      jbInit();
    }
    catch (Exception e)  {
      e.printStackTrace();
    }

    // change cursor to default arrow
    this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
  }
  
  /**Component initialization*/
  private void jbInit() throws Exception 
  {
    // get connection info
    try 
    {
      webServer = getParameter("webserver", "");
      userGroupId = getParameter("usergroupid", "");
      
      // "-1" here matches the id the tree roots are created with in buildTree.
      rootDir = getParameter("rootdir", "-1");
    }
    catch (Exception e) {
       e.printStackTrace();
    }
    
    // set trees root and its level
    buildTree("AVAI");
    // Both trees must exist before saveTree runs, because saveTree and refreshTree pick the array
    // and count by comparing the tree with jTreeSrc.
    buildTree("ASSI");
    // save trees root and its level into its param array
    saveTree(jTreeSrc);
    // Initial snapshot, so Clear returns the trees to the state loaded from the parameters.
    saveTree(jTreeDest);
    // set trees font
    jTreeSrc.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    jTreeDest.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));

    // setup botton's properties and action
    cmdAdd.setText("Add >");
    cmdAdd.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    cmdAdd.setMnemonic('A');
    cmdAdd.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The source tree decides the direction: jTreeSrc moves into jTreeDest, and the Remove
        // buttons pass jTreeDest to move back.
        moveNodes(jTreeSrc);
      }
    });
    cmdAdd.setPreferredSize(new Dimension(104, 23));
    
    cmdAddAll.setText("Add All >>");
    cmdAddAll.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    cmdAddAll.setMnemonic('L');
    cmdAddAll.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        moveAllNodes(jTreeSrc);
      }
    });
    cmdAddAll.setPreferredSize(new Dimension(104, 23));

    cmdRemove.setText("Remove <");
    cmdRemove.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    cmdRemove.setMnemonic('R');
    cmdRemove.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        moveNodes(jTreeDest);
      }
    });
    cmdRemove.setPreferredSize(new Dimension(104, 23));

    cmdRemoveAll.setText("Remv All <<");
    cmdRemoveAll.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    cmdRemoveAll.setMnemonic('M');
    cmdRemoveAll.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        moveAllNodes(jTreeDest);
      }
    });
    cmdRemoveAll.setPreferredSize(new Dimension(104, 23));

    // set jpanel layout for the 4 buttons
    jPanel1.setLayout(new GridBagLayout());
    jPanel1.setBorder(BorderFactory.createEtchedBorder());
    // One shared GridBagConstraints is mutated for every add, so padding values persist until
    // reset and each later add inherits them.
    constraints.ipadx = 0;  // default width and height
    constraints.ipady = 0;

    // Rows 4 to 7 only fix the vertical order; rows 0 to 3 hold nothing and take no space.
    addGB(jPanel1, cmdAdd, 0, 4);
    addGB(jPanel1, cmdAddAll, 0, 5);
    addGB(jPanel1, cmdRemove, 0, 6);
    addGB(jPanel1, cmdRemoveAll, 0, 7);
    jPanel1.setPreferredSize(new Dimension(108, 108));

    // add 2 trees into 2 scroll pane   
    jScrollPane1.getViewport().add(jTreeSrc, null);
    jScrollPane2.getViewport().add(jTreeDest, null);
    jScrollPane1.setPreferredSize(new Dimension(118, 108));
    jScrollPane2.setPreferredSize(new Dimension(118, 108));

    //add scroll pane and jpanel into one jpanel    
    jPanel2.setLayout(new GridBagLayout());
    constraints.ipadx = 0;  // default width and height
    // This ipady of 149 stays set for all three adds into jPanel2, giving the scroll panes and the
    // button panel the same extra height.
    constraints.ipady = 149;

    constraints.ipadx = 60;
    addGB(jPanel2, jScrollPane1, 0, 1);
    constraints.ipadx = 0;  // default width and height
    addGB(jPanel2, jPanel1, 1, 1);
    constraints.ipadx = 60;
    addGB(jPanel2, jScrollPane2, 2, 1);
    constraints.ipadx = 0;  // default width and height
    // Reset so the Submit and Clear buttons in jPanel3 get no padding.
    constraints.ipady = 0;

    // add submit and clear buttons into one panel
    jPanel3.setLayout(new GridBagLayout());

    cmdSubmit.setText("Submit");
  	cmdSubmit.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    cmdSubmit.setMnemonic('S');
    cmdSubmit.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
      	// set cursor to wait cursor
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        showStatus("Saving Settings. Please wait...");
				// The post runs on the event thread, so the UI does not respond until the server
				// replies or the connection fails.
				boolean saved = saveDocToUsrGrpSettings();
				showStatus(saved ? "Ready" : "Saving Settings failed.");
        // show default cursor
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        // keep the trees as the last saved state only when the server has them
        if (saved) {
          // On failure the old snapshots remain, so Clear still restores the last successfully
          // saved state.
          saveTree(jTreeSrc);
          saveTree(jTreeDest);
        }
      }
    });
    cmdClear.setText("Clear");
  	cmdClear.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 12));
    cmdClear.setMnemonic('C');
    cmdClear.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Discards unsaved moves in both trees by rebuilding them from parmAvai and parmAssi.
        refreshTree(jTreeSrc);
        refreshTree(jTreeDest);
      }
    });
    addGB(jPanel3, cmdSubmit, 0, 0);
    addGB(jPanel3, cmdClear, 1, 0);    
    
    // add jpanel2 and jpanel3 into backGround panel
    backGround.setLayout(new GridBagLayout());
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    backGround.add(jPanel2, constraints);
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.ipadx = 0;
    constraints.ipady = 5;
    constraints.anchor = GridBagConstraints.NORTHWEST;
    backGround.add(jPanel3, constraints);
    // Resets the shared constraints after placing both panels.
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.ipadx = 0;
    constraints.ipady = 0;

    // add background pane to content pane
    getContentPane().add(backGround, BorderLayout.NORTH);
  }

  // simulate gridbag.add method
  void addGB(JPanel jPanel, Component component, int x, int y) 
  {
    // Only the grid position is set here; padding and anchor come from whatever the caller left in
    // constraints.
    constraints.gridx = x;
    constraints.gridy = y;
    jPanel.add(component, constraints);
  }

  // build available or assigned tree from applet parameters
  private void buildTree(String srcDestFlag) 
  {
  	DNDTree anyTree = null;
  	
  	String docId = "";
  	String docDesc = "";
  	String docGroupId = "";
  	String docType = "";
  	
  	String rootDesc = "";
  	String paramKey = "";
  	
    // choose root description and parameter key
    if (srcDestFlag.equals("AVAI")) {
      rootDesc = "Available Documents";
      paramKey = "avai";
    }
    else {
      rootDesc = "Assigned Documents";
      paramKey = "assi";
    }
    // The root carries id "-1" and is never moved, because moveNodes skips the root node.
    anyTree = new DNDTree(srcDestFlag, "-1", rootDesc, "-1", false, "X");
    
    DefaultMutableTreeNode nodeDocGroup = null;
    NodeInfo nodeInfo = null;
    int numOfTry = 0;
    
    // Reads keys such as avai0 to avai99 and stops at the second empty key in total, not the
    // second in a row. With avai0 set, avai1 empty, avai2 set and avai3 empty, the loop breaks at
    // i=3.
    for (int i = 0; i < 100; i++)
    {
      try
      {
        // get 1 document group
        String docParameter = getParameter(paramKey + i, "");
        
        if (docParameter.equals("")) {
        	// if 2 times try with no document data, then stop building here
        	numOfTry = numOfTry + 1;
        	if (numOfTry >= 2)
        		break;
        }
        else
        {
          // store each document data's into tree
          StringTokenizer st1 = new StringTokenizer(docParameter, "*");
          // Each value is "*"-separated entries of "desc|id|type". The first entry is the group
          // and the rest are its documents. "Forms|10*Tax|11|W*Leave|12" gives group Forms (id 10,
          // type R) with Tax (11, W) and Leave (12, R), both carrying group id 10.
          boolean isDocGroup = true;
          
          while (st1.hasMoreTokens())
          {
            String docInfo = st1.nextToken();
            
            if (!docInfo.equals("")) 
            { 
              StringTokenizer st2 = new StringTokenizer(docInfo, "|");

              if (st2.hasMoreTokens()) {
            	docDesc = st2.nextToken();
              }
              if (!docDesc.equals("")) 
              {
                if (st2.hasMoreTokens()) {
              	  docId = st2.nextToken();
                }
                
                // The group's own id becomes the group id of every document that follows in the
                // same value.
                if (isDocGroup)
                  docGroupId = docId;
                
                // Reset for each entry so a missing type always becomes "R" rather than the
                // previous entry's type.
                docType = "";
                if (st2.hasMoreTokens()) {
              	  docType = st2.nextToken();
                }
                if (docType.equals(""))
              	  docType = "R";
                
                nodeInfo = new NodeInfo(srcDestFlag, docId, docDesc, docGroupId, docType);
                
                if (isDocGroup)
                {
                  // A group is added only when at least one document follows it. A value holding a
                  // single entry such as "Forms|10" adds nothing.
                  if (st1.hasMoreTokens()) {
                    nodeDocGroup = anyTree.addObject(null, nodeInfo);
                    isDocGroup = false;
                  }
                }
                else 
                {
                  // Documents attach to the group node created from the same value.
                  if (nodeDocGroup != null)
                    anyTree.addObject(nodeDocGroup, nodeInfo);
                }
              }
            }
          }
        }

        // Runs on every iteration, including one with an empty key, so the field holds a tree even
        // when no data parameters exist.
        if (srcDestFlag.equals("AVAI"))
          jTreeSrc = anyTree;
        else
          jTreeDest = anyTree;
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  // save tree into its parameter array
  private void saveTree(DNDTree anyTree)
  {
    DefaultMutableTreeNode currentNode = null;
    DefaultMutableTreeNode nodeChild = null;
    NodeInfo nodeInfo = null;
    int i = 0, j = 0;
    String docParameter = "";
    
    // Each top-level group becomes one snapshot string, its own entry followed by "*" and each
    // child's entry, in the form buildTree and refreshTree parse.
    for (i = 0; i < anyTree.rootNode.getChildCount(); i++)
    {
      currentNode = (DefaultMutableTreeNode)anyTree.rootNode.getChildAt(i);
      if (currentNode != null)
      {
      	docParameter = "";
      	
        nodeInfo = (NodeInfo)currentNode.getUserObject();
        docParameter = nodeInfo.makeParameter();

        for (j = 0; j < currentNode.getChildCount(); j++)
        {
          nodeChild = (DefaultMutableTreeNode)currentNode.getChildAt(j);
          nodeInfo = (NodeInfo)nodeChild.getUserObject();
          docParameter = docParameter + "*" + nodeInfo.makeParameter();
        }
        
        if (anyTree.equals(jTreeSrc))
          parmAvai[i] = docParameter;
        else 
          parmAssi[i] = docParameter;
      }
    }
    
    // i equals the group count after the loop; entries past it from an older, larger snapshot are
    // left in place but never read.
    if (anyTree.equals(jTreeSrc))
      countAvai = i;
    else 
      countAssi = i;
  }
  
  // clear tree and reset to the last saved state
  private void refreshTree(DNDTree anyTree)
  {
  	String docId = "";
  	String docDesc = "";
  	String docGroupId = "";
  	String docType = "";

    // The tree is emptied first so rebuilding does not duplicate nodes.
    anyTree.clear();

    DefaultMutableTreeNode nodeDocGroup = null;
    NodeInfo nodeInfo = null;
    int i;
    String srcDestFlag;
    int countParam = 0;
    
    if (anyTree.equals(jTreeSrc)) {
      countParam = countAvai;
      srcDestFlag = "AVAI";
    }
    else {
      countParam = countAssi;
      srcDestFlag = "ASSI";
    }
    
    // Parses the snapshot strings with the same "*" and "|" rules as buildTree, but from the
    // arrays instead of the applet parameters.
    for (i = 0; i < countParam; i++)
    {
      try
      {
      	String docParameter;
      	
      	if (anyTree.equals(jTreeSrc))
          docParameter = parmAvai[i];
        else 
          docParameter = parmAssi[i];
      	
        // store each document data's into tree
        StringTokenizer st1 = new StringTokenizer(docParameter, "*");
        boolean isDocGroup = true;
        
        while (st1.hasMoreTokens())
        {
          String docInfo = st1.nextToken();
          
          if (!docInfo.equals("")) 
          {
            StringTokenizer st2 = new StringTokenizer(docInfo, "|");

            if (st2.hasMoreTokens()) {
          	  docDesc = st2.nextToken();
            }
            if (!docDesc.equals("")) 
            {
              if (st2.hasMoreTokens()) {
            	docId = st2.nextToken();
              }
              
              if (isDocGroup)
                docGroupId = docId;
              
              // Unlike buildTree, docType is not reset per entry here, so an entry without a type
              // field keeps the previous entry's type.
              if (st2.hasMoreTokens()) {
            	  docType = st2.nextToken();
              }
              if (docType.equals(""))
            		docType = "R";
              
              nodeInfo = new NodeInfo(srcDestFlag, docId, docDesc, docGroupId, docType);
              
              if (isDocGroup)
              {
                // As in buildTree, a group with no documents after it is not added.
                if (st1.hasMoreTokens()) {
                  nodeDocGroup = anyTree.addObject(null, nodeInfo);
                  isDocGroup = false;
                }
              }
              else 
              {
                if (nodeDocGroup != null)
                  anyTree.addObject(nodeDocGroup, nodeInfo);
              }
            }
          }
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  // move available and assigned nodes
  private void moveNodes(DNDTree srcTree)
  {
    DNDTree destTree = null;
    DefaultMutableTreeNode currentNode = null;
    DefaultMutableTreeNode srcParent = null;
    DefaultMutableTreeNode srcChild = null;
    DefaultMutableTreeNode destParent = null;
    DefaultMutableTreeNode destChild = null;
    NodeInfo nodeInfo = null;
    
    if (srcTree.equals(jTreeSrc)) {
      destTree = jTreeDest;
    }
    else {
      destTree = jTreeSrc;
    }
    
    // find src tree's current selected nodes
    TreePath[] currentSelection = srcTree.getSelectionPaths();
    
    // getSelectionPaths returns null when nothing is selected, so the button then does nothing.
    if (currentSelection != null)
    {
      // from src tree save nodes into dest tree
      for (int i = 0; i < currentSelection.length; i++)
      {
        currentNode = (DefaultMutableTreeNode)currentSelection[i].getLastPathComponent();
        
        // If a group and one of its documents are both selected, moving the group detaches that
        // document first; it is then no longer under the root and the descendant check skips it.
        if (currentNode != null)
        { 
          // to prevent root node will be added into dest tree,
          // and a node already moved with its group
          if (!currentNode.equals(srcTree.rootNode) && srcTree.rootNode.isNodeDescendant(currentNode))
          {
          	boolean newParent = false;
          	
            // A selected top-level node's parent is the root, so the node itself is treated as the
            // group to move.
            srcParent = (DefaultMutableTreeNode)currentNode.getParent();
            if (srcParent.equals(srcTree.rootNode))
              srcParent = currentNode;
              
            // Looks for a matching group already at the top level of the destination tree, so
            // moved documents merge into it instead of creating a duplicate.
            destParent = destTree.FindNode(null, srcParent);
            
            // cannot find, then add it into dest tree
            if (destParent == null)
            {
              nodeInfo = (NodeInfo)srcParent.getUserObject();
              destParent = destTree.addObject(null, nodeInfo);
              // A newly created group has no children, so the per-child lookups below are skipped.
              newParent = true;
            }
            
            // srcParent is selected, 
            // copy his all children nodes into dest tree
            if (srcParent.equals(currentNode))
            {
              // A selected group carries all its documents; any already in the destination group
              // are not added twice, and then the whole source group is removed.
              for (int j = 0; j < srcParent.getChildCount(); j++)
              {
                srcChild = (DefaultMutableTreeNode)srcParent.getChildAt(j);
                
                destChild = null;
                
                if (!newParent)
                  destChild = destTree.FindNode(destParent, srcChild);
                
                if (destChild == null)
                {
                  nodeInfo = (NodeInfo)srcChild.getUserObject();
                  destChild = destTree.addObject(destParent, nodeInfo);
                }
              }
              srcTree.treeModel.removeNodeFromParent(srcParent);
            }
            //srcParent is not selected, 
            // copy his child nodes into dest tree
            else
            {
            	// A single document moves alone. For example, moving Tax out of Forms creates
            	// Forms in the destination with Tax under it, and Forms stays in the source with
            	// Leave. Moving Leave later finds the existing Forms, appends Leave, and removes
            	// the now-empty source group.
            	srcChild = currentNode;
            	
            	destChild = null;
            	
            	if (!newParent)
            	  destChild = destTree.FindNode(destParent, srcChild);
            	
            	if (destChild == null)
            	{
            		nodeInfo = (NodeInfo)srcChild.getUserObject();
            		destChild = destTree.addObject(destParent, nodeInfo);
            	}
              // delete the child node
              srcTree.treeModel.removeNodeFromParent(srcChild);
              // if current parent has no child
              // then remove it
              if (srcParent.getChildCount() == 0)
                srcTree.treeModel.removeNodeFromParent(srcParent);
            }
          }
        }
      } // for
    } // if
  } // moveNodes

  // move all available and assigned nodes
  private void moveAllNodes(DNDTree srcTree)
  {
    DNDTree destTree = null;
    DefaultMutableTreeNode srcParent = null;
    DefaultMutableTreeNode srcChild = null;
    DefaultMutableTreeNode destParent = null;
    DefaultMutableTreeNode destChild = null;
    NodeInfo nodeInfo = null;
    
    if (srcTree.equals(jTreeSrc)) {
      destTree = jTreeDest;
    }
    else {
      destTree = jTreeSrc;
    }
    
    // copy src tree root's all children nodes into dest tree
    while (srcTree.rootNode.getChildCount() > 0)
    {
      // Always index 0, since removing the first group shifts the next one into that slot until
      // the root is empty.
      srcParent = (DefaultMutableTreeNode)srcTree.rootNode.getChildAt(0);
      
      boolean newParent = false;
      
      // Same merge rule as moveNodes: an existing destination group is reused and its documents
      // are not duplicated.
      destParent = destTree.FindNode(null, srcParent);
      
      // cannot find, then add it into dest tree
      if (destParent == null)
      {
        nodeInfo = (NodeInfo)srcParent.getUserObject();
        destParent = destTree.addObject(null, nodeInfo);
        newParent = true;
      }
      
      // copy parent's all children nodes into dest tree
      for (int j = 0; j < srcParent.getChildCount(); j++)
      {
        srcChild = (DefaultMutableTreeNode)srcParent.getChildAt(j);
        
        destChild = null;
        
        if (!newParent)
          destChild = destTree.FindNode(destParent, srcChild);
        
        if (destChild == null)
        {
          nodeInfo = (NodeInfo)srcChild.getUserObject();
          destChild = destTree.addObject(destParent, nodeInfo);
        }
      }
      // The whole group, with its documents, is removed from the source tree after copying.
      srcTree.treeModel.removeNodeFromParent(srcParent);
    } // while
  }
  
  /**
   * Walks the assigned tree in display order, listing each group's and each document's getGrpDocId
   * followed by "|". Groups 10 and 20 with documents 11 and 21 give "10|11|20|21|", and an empty
   * tree gives "".
   */
  private String getAssignedGroupDocId()
  {
  	DefaultMutableTreeNode destParent = null;
    DefaultMutableTreeNode destChild = null;
    NodeInfo nodeInfo = null;
   
    String docIdList = "";

    for (int i = 0; i < jTreeDest.rootNode.getChildCount(); i++)
    {
      destParent = (DefaultMutableTreeNode)jTreeDest.rootNode.getChildAt(i);
    
      nodeInfo = (NodeInfo)destParent.getUserObject();
      docIdList = docIdList + nodeInfo.getGrpDocId() + "|";

      for (int j = 0; j < destParent.getChildCount(); j++)
      {
        destChild = (DefaultMutableTreeNode)destParent.getChildAt(j);
        
        nodeInfo = (NodeInfo)destChild.getUserObject();
        docIdList = docIdList + nodeInfo.getGrpDocId() + "|";
      }
    }

  	return docIdList;
  }

	private boolean saveDocToUsrGrpSettings()
	{
		// A my_testing value of "Y" skips the network and reports success, so Submit still
		// refreshes the snapshots.
		String testing = getParameter("my_testing", "");
		String grpdocId = getAssignedGroupDocId();

		// build form data with the assigned group document ids
	  String formData = "USRGRPID=" + userGroupId + 
	                    "&GROUPDOCID=" + grpdocId +
	                    "&ROOTDIR=" + rootDir; 
		
		// Returning here also means no request is made and the server state is untouched.
		if (testing.equals("Y"))
			return true;

		// post data back to server
		return urlPostData(this.webServer + "savedocusrgrp.cgi", formData) != null;
	}

  // post data from web to Web Server, null when it fails      
	private String urlPostData(String inUrl, String inFormData) {
  	// open up the url
  	URL url;
  	// Stays "" when a 200 response has no readable body, which still counts as success because it
  	// is not null.
  	String returnResult = "";
  	
  	try {
      url = new URL(inUrl);

      // open a connection to the site
      HttpURLConnection urlcon = (HttpURLConnection) url.openConnection();

      // activate the output
      urlcon.setRequestMethod("POST");
      // Sends the form as an urlencoded POST body; setDoOutput must be set before getOutputStream
      // is called.
      urlcon.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
      urlcon.setDoOutput(true);
  		urlcon.setDoInput(true);

      // get output stream and write output to the site
      java.io.PrintWriter pout = new java.io.PrintWriter(
          new java.io.OutputStreamWriter(urlcon.getOutputStream(), "8859_1"),
          true);
      // The writer is flushed but not closed; the request is sent when the response code is first
      // read.
      pout.print(inFormData);
      pout.flush();
  	
  		java.io.InputStream postResult = null;
  		boolean hasData = false;

  		// Only HTTP 200 counts as success; any other status yields null below.
  		if (urlcon.getResponseCode() == HttpURLConnection.HTTP_OK) {
  			postResult = urlcon.getInputStream();
          	// The body is read only if available() reports bytes at this moment; otherwise the
          	// result stays "".
          	hasData = (postResult.available() > 0);
    	}
      	else {
			// getErrorStream can return null, hence the check before available().
			postResult = urlcon.getErrorStream();
			hasData = (postResult != null && postResult.available() > 0);
		}
  			
		if (hasData) {
	    	// Each byte becomes one char, matching the single-byte charset used for the request.
	    	int byteData = postResult.read();
    		while(byteData != -1) {
	        	returnResult = returnResult + (char)byteData;
    	    	byteData = postResult.read();
      		}
      		postResult.close();
   		}
		// The error body read above is discarded, so callers only see null for any non-200 status.
		if (urlcon.getResponseCode() != HttpURLConnection.HTTP_OK)
			returnResult = null;
	}
	catch (MalformedURLException e) { 
		System.out.println(e);
		// Both a bad URL and any I/O failure map to null, which saveDocToUsrGrpSettings reports as
		// a failed save.
		returnResult = null;
	}
	catch (IOException e2) {
		System.out.println(e2);
		returnResult = null;
	}
	
    return(returnResult);
  }

  /**Start the applet*/
  public void start() {
  }

  /**Stop the applet*/
  public void stop() {
  }

  /**Destroy the applet*/
  public void destroy() {
  }

  /**Get Applet information*/
  public String getAppletInfo() {
    return "Applet Information";
  }

  /**Get parameter info*/
  public String[][] getParameterInfo() {
    // Returning null means the applet describes no parameters.
    return null;
  }

  /**Main method*/
  public static void main(String[] args) {
    doctousrgrp applet = new doctousrgrp();
    // Must be set before init so getParameter reads system properties and showStatus writes to the
    // console.
    applet.isStandalone = true;
    JFrame frame = new JFrame();
    frame.setSize(1024, 768);
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    // Centers the 1024x768 frame on the screen.
    frame.setLocation( (d.width - frame.getSize().width) / 2,
                       (d.height - frame.getSize().height) / 2);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.setTitle("Applet Frame");
    frame.getContentPane().add(applet, BorderLayout.CENTER);
    // Without a browser, init and start are called here by hand, before the frame is shown.
    applet.init();
    applet.start();
    frame.setVisible(true);
  }

  boolean isStandalone = false;

	/**
	 * Shared by addGB and jbInit for every GridBagLayout add.
	 */
	GridBagConstraints constraints = new GridBagConstraints();

 	/**
 	 * Assigned by buildTree; both stay null until jbInit has run.
 	 */
 	DNDTree jTreeSrc = null;
 	DNDTree jTreeDest = null;

 	DefaultTreeModel modelSrc = null;
 	DefaultTreeModel modelDest = null;

  JPanel backGround = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JScrollPane jScrollPane2 = new JScrollPane();
  JPanel jPanel1 = new JPanel();
  JPanel jPanel2 = new JPanel();
  JButton cmdAdd = new JButton();
  JButton cmdAddAll = new JButton();
  JButton cmdRemove = new JButton();
  JButton cmdRemoveAll = new JButton();
  JPanel jPanel3 = new JPanel();
  JButton cmdSubmit = new JButton();
  JButton cmdClear = new JButton();
}
