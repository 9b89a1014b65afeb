/*
 * Tests the applet by clicking its buttons and then comparing both trees, each written as text by
 * show. Before each test, setUp sets the applet's parameters as system properties and builds a new
 * applet, so every test starts from START_SRC and START_DEST. The find and select helpers locate a
 * node by its text. The submit test runs a web server on loopback that records each post, so the
 * test can check what is sent and which tree state Clear goes back to.
 */
package taldavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;

public class doctousrgrpTest {

  /**
   * The Empty group is absent because it has no documents, and Reports is present although avai2
   * is cleared before avai3.
   */
  static final String START_SRC = "Available Documents[Letters[Memo, Invoice], Forms[Tax form], Reports[Annual]]";
  static final String START_DEST = "Assigned Documents[Letters[Memo, Letter of intent]]";

  doctousrgrp applet;

  // set the applet up as main does, with its parameters as system properties
  @Before
  public void setUp() {
    // Each value is a group followed by its documents, joined by '*', and each item's fields are
    // joined by '|'.
    System.setProperty("usergroupid", "7");
    System.setProperty("avai0", "Letters|10|R*Memo|101|R*Invoice|102|R");
    System.setProperty("avai1", "Forms|20*Tax form|201");
    System.clearProperty("avai2");
    System.setProperty("avai3", "Reports|40|S*Annual|401");
    System.setProperty("avai4", "Empty|30");
    System.setProperty("assi0", "Letters|10*Memo|101*Letter of intent|103");
    // System properties are shared by the whole JVM, so values left over from the submit test are
    // cleared here.
    System.clearProperty("webserver");
    System.clearProperty("my_testing");
    startApplet();
  }

  void startApplet() {
    applet = new doctousrgrp();
    applet.isStandalone = true;
    applet.init();
  }

  // tree as text: node[child, child...]
  static String show(DefaultMutableTreeNode node) {
    // For example, Letters holding Memo and Invoice prints "Letters[Memo, Invoice]", and a node
    // with no children prints only its text, as in "Assigned Documents".
    String text = node.toString();
    for (int i = 0; i < node.getChildCount(); i++)
      text = text + (i == 0 ? "[" : ", ") + show((DefaultMutableTreeNode)node.getChildAt(i));
    return node.getChildCount() > 0 ? text + "]" : text;
  }

  static TreePath find(DNDTree tree, String desc) {
    // The search is breadth-first and returns the first match, so a group is found before any
    // deeper node with the same text.
    Enumeration<?> nodes = tree.rootNode.breadthFirstEnumeration();
    while (nodes.hasMoreElements()) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes.nextElement();
      if (node.toString().equals(desc))
        return new TreePath(node.getPath());
    }
    // A missing node fails the test here instead of returning null to the caller.
    throw new AssertionError(desc + " not in tree");
  }

  static DefaultMutableTreeNode select(DNDTree tree, String desc) {
    // This replaces the current selection, and the returned node is what addElement receives.
    tree.setSelectionPath(find(tree, desc));
    return (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
  }

  void assertTrees(String src, String dest) {
    assertEquals(src, show(applet.jTreeSrc.rootNode));
    assertEquals(dest, show(applet.jTreeDest.rootNode));
  }

  @Test
  public void startBuildsBothTreesFromParameters() {
    // a group with no document is left out, and reading goes on past one empty parameter
    assertTrees(START_SRC, START_DEST);
    assertTrue(applet.jTreeSrc.isVisible(find(applet.jTreeSrc, "Annual")));
    // a document without a type is of type R, not of the type before it
    assertEquals("R", ((NodeInfo)select(applet.jTreeSrc, "Annual").getUserObject()).getDocType());
  }

  @Test
  public void addMovesDocumentsAndGroups() {
    select(applet.jTreeSrc, "Invoice");
    applet.cmdAdd.doClick();
    assertTrees("Available Documents[Letters[Memo], Forms[Tax form], Reports[Annual]]",
                "Assigned Documents[Letters[Memo, Letter of intent, Invoice]]");

    // the group is made in Assigned Documents, and leaves Available Documents empty
    select(applet.jTreeSrc, "Tax form");
    applet.cmdAdd.doClick();
    // Tax form was the only document in Forms, so Forms leaves Available Documents.
    assertTrees("Available Documents[Letters[Memo], Reports[Annual]]",
                "Assigned Documents[Letters[Memo, Letter of intent, Invoice], Forms[Tax form]]");

    // a group merges with the one there, its documents not added twice
    select(applet.jTreeSrc, "Letters");
    // Memo is already assigned, so Assigned Documents stays the same and Letters leaves the
    // source.
    applet.cmdAdd.doClick();
    assertTrees("Available Documents[Reports[Annual]]",
                "Assigned Documents[Letters[Memo, Letter of intent, Invoice], Forms[Tax form]]");

    // a group selected with all its documents, before or after them, moves once
    applet.jTreeDest.setSelectionPaths(new TreePath[] {
        find(applet.jTreeDest, "Forms"), find(applet.jTreeDest, "Tax form"),
        find(applet.jTreeDest, "Memo"), find(applet.jTreeDest, "Letter of intent"),
        find(applet.jTreeDest, "Invoice"), find(applet.jTreeDest, "Letters") });
    // The expected result shows that each group moves once, even though groups are selected before
    // and after their documents, and that the groups are appended after Reports.
    applet.cmdRemove.doClick();
    assertTrees("Available Documents[Reports[Annual], Forms[Tax form], Letters[Memo, Letter of intent, Invoice]]",
                "Assigned Documents");
  }

  @Test
  public void removeAddAllAndRemoveAll() {
    select(applet.jTreeDest, "Letter of intent");
    applet.cmdRemove.doClick();
    // The returned document goes to the end of its existing group.
    assertTrees("Available Documents[Letters[Memo, Invoice, Letter of intent], Forms[Tax form], Reports[Annual]]",
                "Assigned Documents[Letters[Memo]]");

    applet.cmdAddAll.doClick();
    assertTrees("Available Documents",
                "Assigned Documents[Letters[Memo, Invoice, Letter of intent], Forms[Tax form], Reports[Annual]]");

    applet.cmdRemoveAll.doClick();
    assertTrees("Available Documents[Letters[Memo, Invoice, Letter of intent], Forms[Tax form], Reports[Annual]]",
                "Assigned Documents");
  }

  @Test
  public void dropMovesNodeBetweenTrees() {
    // as a drop does: the target adds the dragged node, then the source removes it
    DNDComponentInterface target = applet.jTreeDest;
    DNDComponentInterface source = applet.jTreeSrc;
    // Tax form's parent is Forms, not the root, so addElement first creates Forms in the target
    // and then copies only Tax form into it. removeElement then uses the selection that select
    // made in the source, and removes Forms once it is empty.
    target.addElement(select(applet.jTreeSrc, "Tax form"));
    source.removeElement();
    assertTrees("Available Documents[Letters[Memo, Invoice], Reports[Annual]]",
                "Assigned Documents[Letters[Memo, Letter of intent], Forms[Tax form]]");

    // Letters sits directly under the root, so the whole group is the unit: Assigned Documents
    // already has Letters, so only Invoice is added to it.
    target.addElement(select(applet.jTreeSrc, "Letters"));
    source.removeElement();
    assertTrees("Available Documents[Reports[Annual]]",
                "Assigned Documents[Letters[Memo, Letter of intent, Invoice], Forms[Tax form]]");
  }

  @Test
  public void clearReturnsToStart() {
    select(applet.jTreeSrc, "Invoice");
    applet.cmdAdd.doClick();
    applet.cmdRemoveAll.doClick();
    applet.cmdClear.doClick();
    // Clear goes back to the last saved state, and before any submit that state is the parameters.
    assertTrees(START_SRC, START_DEST);
  }

  @Test
  public void submitPostsAssignedIdsAndIsTheNewSavedState() throws Exception {
    // a web server on loopback that records what is posted to savedocusrgrp.cgi
    List<String> posted = new ArrayList<>();
    // Port 0 lets the system choose a free port, which is read back at the setProperty call below.
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/savedocusrgrp.cgi", exchange -> {
      posted.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
      // Only the first post gets 200, so the second post later sees an error; -1 sends a reply
      // with no body.
      exchange.sendResponseHeaders(posted.size() == 1 ? 200 : 500, -1);
      exchange.close();
    });
    server.start();
    try {
      System.setProperty("webserver", "http://localhost:" + server.getAddress().getPort() + "/");
      startApplet();
      select(applet.jTreeSrc, "Invoice");
      applet.cmdAdd.doClick();
      applet.cmdSubmit.doClick();
      // The ids follow the order of Assigned Documents, so the moved Invoice comes last.
      assertEquals(List.of("USRGRPID=7&GROUPDOCID=10*10|10*101|10*103|10*102|&ROOTDIR=-1"), posted);

      String savedSrc = "Available Documents[Letters[Memo], Forms[Tax form], Reports[Annual]]";
      String savedDest = "Assigned Documents[Letters[Memo, Letter of intent, Invoice]]";
      applet.cmdRemoveAll.doClick();
      applet.cmdClear.doClick();
      // After a successful submit, Clear gives back the submitted trees rather than the
      // parameters.
      assertTrees(savedSrc, savedDest);

      // my_testing=Y: nothing is posted, the trees are still saved
      System.setProperty("my_testing", "Y");
      applet.cmdAddAll.doClick();
      applet.cmdSubmit.doClick();
      applet.cmdRemoveAll.doClick();
      applet.cmdClear.doClick();
      assertEquals(1, posted.size());
      String all = "Assigned Documents[Letters[Memo, Letter of intent, Invoice], Forms[Tax form], Reports[Annual]]";
      assertTrees("Available Documents", all);

      // the server answers an error, then can't be reached: the trees are not kept as saved
      System.clearProperty("my_testing");
      applet.cmdRemoveAll.doClick();
      // This is the second post, which gets 500, so the emptied trees must not become the saved
      // state.
      applet.cmdSubmit.doClick();
      assertEquals(2, posted.size());
      server.stop(0);
      // The server is stopped, so this submit cannot connect, and Clear still returns the state
      // saved while my_testing was Y.
      applet.cmdSubmit.doClick();
      applet.cmdClear.doClick();
      assertTrees("Available Documents", all);
    }
    finally {
      // This stops the server even when an assertion fails before the stop inside the try block.
      server.stop(0);
    }
  }
}
