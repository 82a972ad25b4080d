package com.adventnet.nms.webclient.mibbrowser;

import com.adventnet.nms.jsp.MibBrowserMain;
import com.adventnet.snmp.mibs.MibModule;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.mibs.MibTC;
import com.adventnet.snmp.mibs.MibTrap;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** 
 *<p> 
 * This class is created to be used to create the XML data required by the 
 * WebTree component for facilitating MIB Browser. 
 *<p> 
 *
 */ 

public class MibNodeConverter  {

	/**
	 * Maps the *_IMAGE keys below to image paths written into each ICON-FILE attribute.
	 */
	Properties treeImages = null;

    //constants for navigation and icons
    public static String BACK_IMAGE = "back"; 
    public static String DOT_IMAGE = "redDot";
	public static String FILE_IMAGE = "file";
	public static String FOLDER_OPENED_IMAGE = "foldero";
	public static String FOLDER_CLOSED_IMAGE = "folderc";
	public static String EXT_INDEX_IMAGE = "extindex";
	public static String INDEX_IMAGE = "index";
	public static String LEAF_IMAGE = "leaf";
	public static String RESTRICTED_IMAGE = "noaccess";
	public static String TABLE_IMAGE = "table";
	public static String ENTRY_IMAGE = "entry";
	public static String TRAP_LIST_IMAGE = "traplist";
	public static String TC_LIST_IMAGE = "tclist";

    public MibNodeConverter() {
		treeImages = new Properties();
        treeImages.put(DOT_IMAGE, "images/smallRedDot.png");
		treeImages.put(BACK_IMAGE, "images/goback.png");
		treeImages.put(FILE_IMAGE, "images/file.jpg");
		treeImages.put(FOLDER_OPENED_IMAGE, "images/foldero.jpg");
		treeImages.put(FOLDER_CLOSED_IMAGE, "images/folderc.jpg");
		treeImages.put(EXT_INDEX_IMAGE, "images/extindex.jpg");
		treeImages.put(INDEX_IMAGE, "images/index.jpg");
		treeImages.put(LEAF_IMAGE, "images/leaf.jpg");
		treeImages.put(RESTRICTED_IMAGE, "images/noaccess.jpg");
		treeImages.put(TABLE_IMAGE, "images/table.jpg");
		treeImages.put(ENTRY_IMAGE, "images/entry.jpg");
		treeImages.put(TRAP_LIST_IMAGE, "images/traplist.jpg");
		treeImages.put(TC_LIST_IMAGE, "images/tclist.jpg");
	}

    /**
     * A null argument keeps the current map. A replacement map should define every key used here,
     * since a missing key gives null from getProperty and exploreNode calls equals on the icon
     * string.
     */
    public void setTreeImages( Properties prop ) {
        if( prop != null ) {
            treeImages = prop;
        }
    }

	/**
	 * Filled once per converter instance. getChildNodes uses it to resolve table indexes.
	 */
	MibOperations mibOps = MibBrowserMain.getMibOperations();

	public Document formElement(MibModule Module , String nodeToOpen , Vector treeState) {
		DocumentBuilderFactory docBuilderFactory = null;
		DocumentBuilder docBuilder = null;
		Document xmldocument = null;
		//Creating the document root element
		try {
			docBuilderFactory = DocumentBuilderFactory.newInstance();
			docBuilder = docBuilderFactory.newDocumentBuilder();
			xmldocument = docBuilder.newDocument();
		} catch (Exception e) {
			e.printStackTrace();
		}
		//Creating the  element for rootNode of a tree
		Element elementnode = xmldocument.createElement("LEVEL");
		xmldocument.appendChild(elementnode);
		// The root's ID "0" is distinct from every numbered OID, trap name or TC name used as an
		// ID below it.
		elementnode.setAttribute("ID" , "0");
		elementnode.setAttribute("TREE-NAME" , "ROOT");
		elementnode.setAttribute("TREE-HANDLER-HREF", "html/dummy.html");

		//The entire tree's heirarchy is generated as an xml document, so each node icon is stored as an attribute for
		//XML node. The below one is the root element's icon.
		elementnode.setAttribute("ICON-FILE",treeImages.getProperty (DOT_IMAGE));

		//Which kind of handler request is to be sent from each node.

		elementnode.setAttribute("URL", "html/dummy.html");

		//This attribute is used to differentiate between the html and applet version of the webtree 
		//for which the XML needs to be generated.
		elementnode.setAttribute("Client"  , "HTML");


		// Sibling order under ROOT is fixed: the MIB root nodes first, then the TRAPS group, then
		// the TEXTUAL CONVENTIONS group.
		Enumeration enumer=Module.getRootNodes().elements();
		while(enumer.hasMoreElements()) {
			xmldocument = AddMibNode(xmldocument, elementnode, (MibNode)enumer.nextElement(), nodeToOpen, treeState);
		}
		//Adding the Traps,Tc data to xml document
		xmldocument = AddTRAP( xmldocument , elementnode, Module, nodeToOpen, treeState );
		return AddTC( xmldocument , elementnode, Module, nodeToOpen, treeState );
	}//formElement ends

	/**
	 * This method called from formElement method, adds the MibNodes to the generating XML document.
	 * @param  xmldocument the TreeDocument to which the Nodes has to be added.
	 * @param  elementnode the root tag of the Document.
	 * @param  m the Mibnode which needs to be added as child to the current Document
	 * @return  xmldocument the XML document returned after the addition.
	 */


	private Document AddMibNode(Document xmldocument, Element elementnode , MibNode m, String nodeToOpen, Vector treeState) {
		if(m != null ) {
			Vector v = m.getChildList();

			int len = v.size();

			//Each Element is given a URL AND A TREE-HANDLER-HREF attribute

			String reqString = getRequestString( m ); //URL for the element
			String treeHandlerString = getTreeHandlerString( m ); //handles event occoring on the nodes.

			Element elnode=xmldocument.createElement("LEVEL");
			elementnode.appendChild(elnode);

			//The id for each element is derived from the Numbered Oid String of each Mibnode.
			elnode.setAttribute("ID" , m.getNumberedOIDString());

			elnode.setAttribute("TREE-NAME" , m.getLabel());

			if(len == 0)
				elnode.setAttribute("HASCHILDS" , "false");
			else
				elnode.setAttribute("HASCHILDS" , "true");

			elnode.setAttribute("TREE-HANDLER-HREF", treeHandlerString);		

			elnode.setAttribute("ICON-FILE",treeImages.getProperty (FILE_IMAGE));

			elnode.setAttribute("URL", reqString);

			//This attribute is used to differentiate between the html and applet version of the webtree 
			//for which the XML needs to be generated.
			elnode.setAttribute("Client", "HTML");

			if(len>0) {
				// Root nodes of the module are always expanded one level, whatever treeState
				// holds. Their HASCHILDS uses getChildList, while deeper nodes count
				// getChildNodes, which can include imported indexes.
				exploreNode(xmldocument, elnode, m, 0, nodeToOpen, treeState );
			}
		}//if(m != null) ends
		return xmldocument;
	}//end method AddMibNode

	/**
	 * This method called from AddMibNode method, adds the child MibNodes to the generating XML document.depending on
	 * nodeToOpen parameter and treeState vector.
	 * @param  xmldocument the TreeDocument to which the Nodes has to be added.
	 * @param  elementNode the parent element tag to which the child elements have to be added.
	 * @param  mibNode the Mibnode whose child nodes needs to be added as child elements to the current node.
	 * @param  pre the depth of the current node, increased on each recursive call.
	 */

	private void exploreNode(Document xmldocument, Element elementNode,MibNode mibNode , int pre , String nodeToOpen , Vector treeState ) {
		if(mibNode == null) {
			return;
		}
		Vector v = getChildNodes(mibNode);
		if(v==null) {
			return;
		}
		
		int size = v.size();
		for(int i =  0 ; i<size; i++){
			MibNode childNode = (MibNode) v.elementAt(i);
			if(childNode == null) {
				continue;
			}	
			String menuid = getId(childNode);
			if(menuid == null) {
				System.err.println("AdventNet Tree : Id is null for MibNode - omitting the same from tree view");
				continue;
			}
			// IDs are compared with treeState and nodeToOpen only after this replacement, so both
			// must hold the same form. For example "a b" becomes "a+b".
			menuid = menuid.replace(' ' , '+');
			//Each Element is given a URL AND A TREE-HANDLER-HREF attribute
			String menuTreeName = getDisplayName( childNode );
			String reqString = getRequestString( childNode ); //URL for the element
			String treeHandlerString = getTreeHandlerString( childNode ); //handles event occoring on the nodes.
			String iconSource = getIconSource( childNode );
			Vector checkForChild= getChildNodes( childNode );
			// -1 marks "no child list". Both -1 and 0 leave HASCHILDS false and skip expansion.
			int childNumber = -1 ;
			if(checkForChild!=null)
				childNumber = checkForChild.size( );
			String hasChilds = "false";				
			if( childNumber > 0 ) {
				hasChilds = "true";
				// Expansion is driven by treeState, which this method changes in place, so the
				// caller's Vector records the open nodes across requests. The folder is shown
				// opened only when this call will also list its children: a node already in
				// treeState that is not nodeToOpen, or nodeToOpen when it is not yet in treeState.
				if(treeState.contains(menuid))
				{
					 if(!menuid.equals ( nodeToOpen )) {
						if(iconSource.equals (treeImages.getProperty( FOLDER_CLOSED_IMAGE ))) {
							iconSource = treeImages.getProperty( FOLDER_OPENED_IMAGE );
						}
					 }
				}	
				//The node to open is not yet in the tree state, so its folder is shown opened.
				else if(menuid.equals (nodeToOpen)) {
							if(iconSource.equals (treeImages.getProperty( FOLDER_CLOSED_IMAGE )))
								iconSource = treeImages.getProperty( FOLDER_OPENED_IMAGE );
				}
			}
			Element elementNodeChild = xmldocument.createElement("LEVEL");
			elementNode.appendChild(elementNodeChild);

			elementNodeChild.setAttribute("ID" , menuid);
			
			elementNodeChild.setAttribute("TREE-NAME" , menuTreeName);

			elementNodeChild.setAttribute("HASCHILDS" , hasChilds);

			elementNodeChild.setAttribute("URL", reqString);

			elementNodeChild.setAttribute("TREE-HANDLER-HREF", treeHandlerString);

			elementNodeChild.setAttribute("ICON-FILE", iconSource);

			//This attribute is used to differentiate between the html and applet version of the webtree 
			//for which the XML needs to be generated.
			elementNodeChild.setAttribute("Client", "HTML");
   		
			// Three cases per child. If it is not nodeToOpen, it is expanded only if already open.
			// If it is nodeToOpen and closed, it is expanded and recorded. If it is nodeToOpen and
			// already open, it is removed, so clicking an open node collapses it and its children
			// are not emitted.
			if(!menuid.equals (nodeToOpen )) {
				if(treeState.contains(menuid)) {
					exploreNode( xmldocument, elementNodeChild, childNode, pre+1 , nodeToOpen, treeState );//recursive call
				}
			}
			/*
			The node to open is not yet in the tree state: explore its child nodes and
			record it as opened.
			*/
			else if ( !treeState.contains(menuid)) {
				exploreNode(xmldocument, elementNodeChild, childNode, pre+1 , nodeToOpen , treeState);
				treeState.add (menuid);
			}
			else { //the node is present inside the tree as an already explored node .. so remove it from treeState vector.
				treeState.remove(menuid);
			}
		} //end of for
	}//exploreNode ends
    
	protected boolean checkNextNodes(Vector vv , int i) {
		// Returns false only when i is the last index. For a size of 3, i = 2 gives false and i =
		// 0 gives true.
		if( vv.size() - 1 == i ) {//end of vector
			return false;
		}
		return true;
	}

	//Method to return the expanded vector form of the enumerated value of the child-nodes
	
	protected Vector getChildNodes(MibNode mibNode) {
		Vector vchild=mibNode.getChildList();
		// For a table entry, index objects that come from another MIB are shown under the entry as
		// well. The index list is taken from the entry's first child, so an entry is expected to
		// have at least one child here.
		if(mibNode.isTableEntry()) {
			MibNode mn=(MibNode)vchild.elementAt(0);//table entry will have a child which has index sub nodes
			Vector vchildIndex=mn.getIndexes(mibOps);
			if(vchildIndex!=null) {
				for(int i=0;i<vchildIndex.size();i++) {
					MibNode indx=(MibNode)vchildIndex.elementAt(i);
					int flag=0;
					for(int j=0;j<vchild.size();j++) {
						//checking for presence of the same index element in the child vector
						MibNode mchild=(MibNode)vchild.elementAt(j);
						// Duplicates are found by numbered OID, so an index that is already a
						// column of the entry is not added twice.
						if(mchild.getNumberedOIDString().equals(indx.getNumberedOIDString()))
							flag=1;
					}
					//if flag is 0 and the index is imported from some other mib, add it to the child vector
					if((flag==0)&&(indx.isImportedNode()))
						vchild.insertElementAt(vchildIndex.elementAt(i),0);
				}
			}
		}
		return vchild;		
	} 

	protected String getAttribute( MibNode obj , String attrName ) {
		// Always returns null
		return null;
	}

	protected String getId( MibNode mibNode) {
		//Method to return the suitable id for mibnode
		return mibNode.getNumberedOIDString();
	}

	protected String getDisplayName( MibNode mibNode ) {
		//Method to return the suitable label for mibnode
		return mibNode.getLabel();
	}

	protected String getRequestString ( MibNode mibNode ) {
		String menuid=mibNode.getNumberedOIDString();
		String menuTreeName = mibNode.getLabel(); //required for the user to detect the node properly
		// The numbered OID is passed twice, followed by the label.
		return "javascript:SbtTreelnk('" + menuid + "','" + menuid + "','" + menuTreeName + "')";
	}

	protected String getTreeHandlerString ( MibNode mibNode ) {
		// The ID from getId is the numbered OID, the same value used for the element ID.
		return "javascript:submitViaPost('" + getId( mibNode ) + "')\"";
	}

	protected String getIconSource(MibNode mibNode) {
		// Checks run in this order and the first match wins: imported, then index of the parent
		// table, then writeable, then read-only, then neither. A leaf is expected to have a parent
		// here.
		if(mibNode.isLeaf()) {
			Vector v=mibNode.getParent().getIndexNames();
			if(mibNode.isImportedNode())
				return treeImages.getProperty( EXT_INDEX_IMAGE);
			else if((v!=null)&&(v.contains(mibNode.getLabel()))) 
				return treeImages.getProperty( INDEX_IMAGE);
			else if(mibNode.isWriteable()) 
				return treeImages.getProperty( LEAF_IMAGE);
			else if(mibNode.isReadable())	
				return treeImages.getProperty( RESTRICTED_IMAGE);
			else
				return treeImages.getProperty(BACK_IMAGE);
		}
		else if(mibNode.isTable()) 
				return  treeImages.getProperty( TABLE_IMAGE);
		else if(mibNode.isTableEntry()) 
				return  treeImages.getProperty( ENTRY_IMAGE);
		// A node that is neither leaf, table nor entry gets the closed folder if it has children.
		// exploreNode swaps it to the opened image by comparing against this same property.
		Vector v=mibNode.getChildList();
	 	if(v!=null && v.size()>0)
	 		return treeImages.getProperty( FOLDER_CLOSED_IMAGE);
		else  
			return treeImages.getProperty(DOT_IMAGE);  
	}

	/**
	 * This method called from formElement method, if traps are present it adds the division of a "TRAPS" parent to 
	 * TreeDocument and calls TrapexploreNode method to add subnodes.
	 * @param  xmldocument the overall TreeDocument to which the traps has to be added.
	 * @param  elementNode the root tag of the Document.
	 * @param  Module the mib/MibModule for adding the Enumeration of Traps
	 */

	private Document AddTRAP( Document xmldocument , Element elementNode , MibModule Module, String nodeToOpen, Vector treeState ){
		Enumeration et = Module.getDefinedTraps();
		if (et == null){
			return xmldocument;
		}
		// Only non-null traps are counted, so a module whose enumeration yields only nulls gets no
		// TRAPS group at all.
		int counter = 0;
		while(et.hasMoreElements()) {
			MibTrap mTrap = (MibTrap)et.nextElement();
			if( mTrap != null) {
				counter++;
			}
		}
		if(counter != 0) {
			// Fixed group ID. It is compared with nodeToOpen only by the client, since trap
			// children are not filtered here.
			String menuid = "TRAPS";
			String menuTreeName = "TRAPS"; //required for the user to detect the node properly
			String reqString = "javascript:SbtTreelnk('" + menuid + "','" + menuid + "','" + menuTreeName + "')";
			String treeHandlerString = "javascript:submitViaPost('" + menuid + "')\"";

			Element elnode = xmldocument.createElement("LEVEL");
			elementNode.appendChild(elnode);

			elnode.setAttribute("ID" , "TRAPS");

			elnode.setAttribute("TREE-NAME" , "TRAPS");

			elnode.setAttribute("HASCHILDS" , "true");

			elnode.setAttribute("TREE-HANDLER-HREF", treeHandlerString);

			elnode.setAttribute("ICON-FILE",treeImages.getProperty (TRAP_LIST_IMAGE));

			elnode.setAttribute("URL", reqString);

			//This attribute is used to differentiate between the html and applet version of the webtree 
			//for which the XML needs to be generated.
			elnode.setAttribute("Client" , "HTML");

			TrapexploreNode( xmldocument , elnode, Module , 0 , nodeToOpen , treeState );
		}
		return xmldocument;
	}

	/**
	 * This method called from AddTRAP method, adds the child MibTraps to the generating XML document.
	 * @param  xmldocument the document to which the child Nodes has to be added.
	 * @param  elementNode the parent element tag to which the child elements has to be added.
	 * @param  mibmodule the mib/MibModule for adding the Enumeration of Traps
	 * @param  pre the depth of the parent node.
	 */
	private void TrapexploreNode( Document xmldocument , Element elementNode, MibModule mibmodule , int pre , String nodeToOpen, Vector treeState ) {
		if(mibmodule == null) {
			System.out.println("AdventnetTree : mibmodule is null omitting the same from tree view");
			return;
		}
		// A fresh enumeration is needed because AddTRAP already used up the previous one while
		// counting.
		Enumeration e = mibmodule.getDefinedTraps();

		// Traps are always listed in full. nodeToOpen and treeState do not affect them, and each
		// trap is a leaf with no children.
		while(e.hasMoreElements()) {
			MibTrap mTrap = (MibTrap)e.nextElement();
			if( mTrap == null) {
				System.out.println("AdventNetTree : MibTrap is null omitting the same from tree view");
				continue;
			}
			// The trap name is both the ID and the label, and a trap with a null name is skipped.
			String menuid = mTrap.getName();
			String menuTreeName = mTrap.getName(); //required for the user to detect the node properly
			if(menuid != null) {
				String reqString = "javascript:SbtTreelnk('" + menuid + "','" + menuid + "','" + menuTreeName + "')";
				String treeHandlerString = "javascript:submitViaPost('" + menuid + "')\"";
				String iconSource = treeImages.getProperty( DOT_IMAGE );
				Element elementNodeChild = xmldocument.createElement("LEVEL");
				elementNode.appendChild(elementNodeChild);

				//The id for each trap element is the trap name.
				elementNodeChild.setAttribute("ID" , menuid);

				elementNodeChild.setAttribute("TREE-NAME" , menuTreeName);

				elementNodeChild.setAttribute("HASCHILDS" , "false");

				elementNodeChild.setAttribute("URL", reqString);

				elementNodeChild.setAttribute("TREE-HANDLER-HREF", treeHandlerString);

				elementNodeChild.setAttribute("ICON-FILE",iconSource);

				//This attribute is used to differentiate between the html and applet version of the webtree 
				//for which the XML needs to be generated.
				elementNodeChild.setAttribute("Client" , "HTML");
			}
		}
	}

	/**
	 * This method called from formElement method, if TC's are present it adds the division of a "TC" parent to 
	 * TreeDocument and calls TCexploreNode method to add subnodes.
	 * @param  xmldocument the overall TreeDocument to which the TC has to be added.
	 * @param  elementNode the root tag of the Document.
	 * @param  Module the mib/MibModule for adding the Enumeration of TC's
	 */
	private Document AddTC( Document xmldocument , Element elementNode , MibModule Module, String nodeToOpen, Vector treeState) { 
		Enumeration e = Module.getDefinedTCs();
		if (e == null) {
			return xmldocument;
		}
		int counter=0;
		while(e.hasMoreElements()) {
			MibTC mTC = (MibTC)e.nextElement();
			if( mTC != null)
				counter++;
		}

		// As with traps, the group is added only when at least one non-null TC exists.
		if(counter != 0) {
			String menuid = "TEXTUALCONVENTIONS"; 
			String menuTreeName = "TEXTUAL CONVENTIONS"; //required for the user to detect the node properly
			String reqString = "javascript:SbtTreelnk('" + menuid + "','" + menuid + "','" + menuTreeName + "')";
			String treeHandlerString = "javascript:submitViaPost('" + menuid + "')\"";

			Element elnode = xmldocument.createElement("LEVEL");
			elementNode.appendChild(elnode);

			elnode.setAttribute("ID" , "TEXTUALCONVENTIONS");

			elnode.setAttribute("TREE-NAME" , "TEXTUAL CONVENTIONS");

			elnode.setAttribute("HASCHILDS" , "true");

			elnode.setAttribute("TREE-HANDLER-HREF", treeHandlerString);

			elnode.setAttribute("ICON-FILE",treeImages.getProperty (TC_LIST_IMAGE));

			elnode.setAttribute("URL", reqString);

			elnode.setAttribute("Client" , "HTML");

			elnode.setAttribute("SPACES" , String.valueOf( 0));

			TCexploreNode( xmldocument , elnode, Module , 0 , nodeToOpen, treeState);
		}
		return xmldocument;
	}

	/**
	 * This method called from AddTC method, adds the child MibTC's to the generating XML document.
	 * @param  xmldocument the TreeDocument to which the TC has to be added.
	 * @param  elementNode the parent element tag to which the child elements has to be added.
	 * @param  mibmodule the mib/MibModule for adding the Enumeration of TC s
	 * @param  pre the depth of the parent node, used for the SPACES attribute of the children.
	 */
	private void TCexploreNode(Document xmldocument, Element elementNode,MibModule mibmodule , int pre , String nodeToOpen, Vector treeState) {
		if(mibmodule == null) {
			System.out.println("AdventnetTree : mibmodule is null omitting the same from tree view");
			return;
		}
		// A fresh enumeration is needed because AddTC used up the previous one while counting.
		Enumeration e = mibmodule.getDefinedTCs();
	
		while(e.hasMoreElements()) {
			MibTC mTC = (MibTC)e.nextElement();

			if( mTC == null ) {
				System.out.println("AdventNetTree : MibTC is null omitting the same from tree view");
				continue;
			}
			String menuid = mTC.getName( );
			String menuTreeName = mTC.getName( );// required for the user to detect the node properly
			if(menuid != null) {
				String reqString = "javascript:SbtTreelnk('" + menuid + "','" + menuid + "','" + menuTreeName + "')";
				String treeHandlerString = "javascript:submitViaPost('" + menuid + "')\"";
				String iconSource = treeImages.getProperty( DOT_IMAGE );
				Element elementNodeChild = xmldocument.createElement("LEVEL");
				elementNode.appendChild(elementNodeChild);
		
				//The id for each TC element is the TC name.
				elementNodeChild.setAttribute("ID" , menuid);

				elementNodeChild.setAttribute("TREE-NAME" , menuTreeName);

				elementNodeChild.setAttribute("HASCHILDS" , "false");
		
				elementNodeChild.setAttribute("URL", reqString);

				elementNodeChild.setAttribute("TREE-HANDLER-HREF", treeHandlerString);

				elementNodeChild.setAttribute("ICON-FILE",iconSource);

				// The group carries SPACES 0 and is explored with pre 0, so every TC child gets
				// SPACES 1.
				elementNodeChild.setAttribute("SPACES" , String.valueOf( pre+1));

				elementNodeChild.setAttribute("Client" , "HTML");
			}
		}
	}

}
