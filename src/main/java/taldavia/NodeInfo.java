/*
 * Holds five strings describing a document and renders them in several delimited forms; toString
 * returns only the description, so any display built on toString shows it.
 */
package taldavia;

public class NodeInfo {
     private String treeId;
     private String docId;
     private String docDesc;
     private String docGroupId;
     private String docType;
                     
     public NodeInfo(String inTreeId, String inId, String inDesc, String inDocGroupId, String inDocType) {
         treeId = inTreeId;
         docId = inId;
         docDesc = inDesc;
         docGroupId = inDocGroupId;
         docType = inDocType;   
     }
     
     public String toString() {
         return docDesc;
     }
     public String getNodeId() {
    	 return docId;
     }
     /**
      * Joins group id and document id with an asterisk, e.g. group "G1" and id "7" give "G1*7".
      */
     public String getGrpDocId() {
    	 return docGroupId + "*" + docId;
     }
     
     public String getDocType() {
    	 return docType;
     }
     
     public String getFullString() {
    	 return docId + "|" + docDesc + "|" + docGroupId + "|" + docType;
     }
     
     /**
      * Orders description, id and type, unlike getFullString, which starts with the id and also
      * includes the group id.
      */
     public String makeParameter() {
    	 return docDesc + "|" + docId + "|" + docType; 
     }
     
 }
