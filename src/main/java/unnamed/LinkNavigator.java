/*
 * Keeps a link map from node keys to LinkNode entries, each holding the nodes it points to, and
 * answers which nodes a given field node is linked to. Links come from an XML file per application
 * and instance, read by loadLinks and fed through connect. connect registers the source, adds the
 * target and, for two-way links, adds the reverse. updateLinks and removeLinks adjust the map as
 * rows with concrete instance ids appear or go. getLinks looks nodes up with fallbacks to alias
 * and wildcard keys, and resolve fills in the instance id of an incomplete target from its source.
 */
package unnamed;

import com.beltavia.app.tool.DateFormats;
import com.beltavia.app.tool.InstanceContext;
import com.beltavia.app.tool.XmlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LinkNavigator {
    private static final Logger logger = Logger.getLogger(LinkNavigator.class.getName());

    private InstanceContext context;
    /**
     * One node per key: registerNode keeps the first node stored, and later targets for that key
     * accumulate on it.
     */
    private Map<String, LinkNode> links = new HashMap<String, LinkNode>();
    private List confirmed = new ArrayList();



    public LinkNavigator(InstanceContext context_) {
        context = context_;
    }



    public void clear()
    {
        for (LinkNode link : links.values()) {
            link.dispose();
            link = null;
        }

        links.clear();
    }



    public void logLinks() {
        for (Map.Entry<String, LinkNode> entry : links.entrySet()) {
            logger.info("Entry: " + entry.getKey());
            for (LinkNode link2 : entry.getValue().getTargets()) {
                logger.info("   link: " + link2.getKey());
            }
        }
    }



    /**
     * If neither an instance-specific nor a default file is found, the map is left unchanged;
     * otherwise the parsed links are added to what is already registered.
     */
    public void loadLinks(int instanceId) {
        Document doc = loadDocument(instanceId);
        if (doc != null) {
            parseLinks(doc);
        }
    }


    /**
     * True only for keys recorded by connect: the destination of every two-way link, because its
     * reverse is connected with fromDetailToSummary true, and the source of any link flagged that
     * way.
     */
    public boolean isLinked(LinkNode link) {

        if (confirmed.contains(link.getKey())) {

            return true;
        }

        return false;
    }



    private void addOneWayLink(LinkNode link1, LinkNode link2) {
        connect(true, link1, link2, false);
    }

    /**
     * If the key is already registered, the stored node is returned and the argument is discarded,
     * so callers must continue with the returned node.
     */
    public LinkNode registerNode(LinkNode node) {
        if (links.containsKey(node.getKey())) {
            node = links.get(node.getKey());
        }
        else {
            links.put(node.getKey(), node);
        }

        return node;
    }


    /**
     *
     * @param fromDetailToSummary
     * If true indicates that 'src' is the detail and 'dest' is the summary.
     */
    public void connect(boolean oneway, LinkNode src, LinkNode dest, boolean fromDetailToSummary) {
        // add entries for detail
        LinkNode node = registerNode(src);
        // The target goes onto the registered node, which may be an earlier node with the same key
        // rather than src.
        node.addTarget(dest);

        if (!oneway) {
            // The reverse uses copies, so the node registered for dest is separate from the
            // caller's object. Example: connect(false, A, B, false) maps A to target B, then
            // connect(true, B', A', true) maps B's key to target A' and confirms B's key.
            connect(true, dest.copy(), node.copy(), true);
        }

        if (fromDetailToSummary && !confirmed.contains(node.getKey()) ) {

            confirmed.add(node.getKey());

        }
    }



    /**
     * Adds instance-specific links for rows of origin's field, using origin's index as the
     * instance id.
     */
    public void updateLinks(EntryRowBase origin) {
        int instanceId = origin.getIndex();
        String fieldName = origin.getFieldName();
        // Iterates a copy because addOneWayLink can put new keys into links, which would break
        // iteration over the map itself.
        Map<String, LinkNode> copy = new HashMap<String, LinkNode>(links);

        for (Iterator<Map.Entry<String, LinkNode>> listIter = copy.entrySet().iterator();
                listIter.hasNext();) 
        {
            Map.Entry<String, LinkNode> entry = listIter.next();
            LinkNode src = entry.getValue();
            List targets = src.getTargets();

            // if the origin is equal to the current link we have to replace all targets
            if (src.matchesField(fieldName)) {

                // Instance node with -1 for parent and sub index; it is set up only once, and then
                // receives every target of the field's node.
                LinkNode temp = new LinkNode(src.getFieldName(), instanceId, -1, -1);
                if (!links.containsKey(temp.getKey())) {

                    for (Iterator iter = targets.iterator(); iter.hasNext();) {
                        LinkNode dest = (LinkNode) iter.next();

                        addOneWayLink(temp, dest);

                        // If loops are existent we have to change the id of the detail in the link map...
                        // check if value exists in list (then a loop exists)
                        if (links.containsKey(dest.getKey())) {

                            // When the target also has an entry of its own and its target list
                            // contains src, the target's registered node gets a back-link to the
                            // instance node.
                            LinkNode dest2 = dest;
                            List destList = dest2.getTargets();
                            for (Iterator destIter = destList.iterator(); destIter.hasNext();) {
                                LinkNode link2 = (LinkNode) destIter.next();

                                // If key and link are the same we have to change the id.
                                if (link2.equals(src)) {
                                    addOneWayLink(dest2, temp);

                                }
                            }
                        }
                    }
                }
            }
            else {
                for (Iterator iter = targets.iterator(); iter.hasNext();) {
                    LinkNode link = (LinkNode) iter.next();

                    if (link.matchesField(fieldName)) {
                        // Other nodes that point at the field gain an extra target for the new
                        // instance, keeping the original target's parent and sub index.
                        src.addTarget(
                            new LinkNode(link.getFieldName(), instanceId, link.getParentIndex(), link.getSubIndex()));
                    }
                }
            }
        }
    }



    /**
     * remove all links containing the deleted link part...
     */
    public void removeLinks(String detailFieldName, int detailId) {
        int instanceId = detailId;
        String fieldName = detailFieldName;

        for (Map.Entry<String, LinkNode> entry : links.entrySet()) {
            LinkNode key = entry.getValue();
            List list = key.getTargets();
            for (Iterator iter = list.iterator(); iter.hasNext();) {
                LinkNode link = (LinkNode) iter.next();
                // Field and instance id must both match, so targets of the same field for other
                // instances remain.
                if (link.matchesField(fieldName) && link.getInstanceId() == instanceId) {
                    key.removeTarget(link);
                }
            }
        }
    }



    /**
     * Picks the key to look up, in this order: the exact key, then the same field with the alias
     * instance id, then the field with -1 for all ids. Example: field F at instance 3, with no
     * alias and no exact entry, falls back to F with -1, which is the form parseLinks gives a link
     * without idx.
     */
    private LinkNode resolveLink(LinkNode link) {
        LinkNode searchLink = link.copy();
        if (!links.containsKey(searchLink.getKey())) {
            if (link.hasAlias()) {
                searchLink = new LinkNode(link.getFieldName(), link.getAliasInstanceId(), link.getParentIndex(),
                    link.getSubIndex());
            }

            if (!links.containsKey(searchLink.getKey())) {
                searchLink = new LinkNode(link.getFieldName(), -1, -1, -1);
            }
        }

        return searchLink;
    }



    /**
     * Die Idee hier ist:
     * Prüfe ob Summary von gegebenem Link schon in Hashmap ist. Wenn ja dann für alle Links
     * die über den gegebenen abgedeckt sind.
     */
    public List<LinkNode> getLinks(LinkNode link) {
        // Stays empty when no candidate key is registered.
        List list = new ArrayList();

        LinkNode searchLink = resolveLink(link);

        if (links.containsKey(searchLink.getKey())) {

            List cur = links.get(searchLink.getKey()).getTargetsFor(link);

            for (Iterator iter = cur.iterator(); iter.hasNext();) {
                LinkNode link2 = (LinkNode)iter.next();

                if (link2.isComplete()) { // Kompletter Link, keine weiteren Prüfaufgaben erforderlich.
                    list.add(link2);
                }
                else { // Incomplete link...
                    // is multi summary linked
                    if (link.hasParentIndex() && link2.hasInstanceId()) {
                        // An incomplete target that has an instance id is kept for a node with a
                        // parent index only when that id equals the parent index; all other
                        // incomplete targets are kept.
                        if (link2.getInstanceId() == link.getParentIndex()) { // is the link parent ok?
                            list.add(link2);
                        }
                    }
                    else {
                        list.add(link2);
                    }

                }
            }
        }

        return list;

    }



    /**
     * A complete target comes back as the same object; otherwise a copy is changed, so the
     * registered target keeps its unset fields. The steps run in the order alias, type match,
     * detail, and the last two set the instance id only while it is still unset.
     */
    LinkNode resolve(LinkNode source, LinkNode target) {
        if (target.isComplete()) { // fully specified
            return target;
        }

        target = target.copy();

        applyAlias(source, target);
        applyTypeMatch(source, target);
        applyDetail(source, target);

        return target;
    }



    private void applyAlias(LinkNode source, LinkNode target) {
        if (source.hasAlias() && source.getTypeName().equalsIgnoreCase(target.getTypeName())) {
            if (! target.hasAlias()) {
                // For a target of the source's type that has no alias of its own, the target's
                // current instance id serves as the alias root, and IndexCodec combines it with
                // the row index taken from the source's id.
                int aliasRootInstanceId = target.getInstanceId();
                int instanceId = IndexCodec.rowIndexOf(source.getInstanceId());

                target.setInstanceId(
                    IndexCodec.encodeIndex(aliasRootInstanceId, instanceId));
            }
        }
    }



    private void applyTypeMatch(LinkNode source, LinkNode target) {
        // Leaves the target alone when the source has no instance id to give or the target already
        // has one.
        if (!source.hasInstanceId() || target.hasInstanceId()) return;

        if (source.matchesField(target.getTypeName())) { // the same type?
            target.setInstanceId(source.getInstanceId());
        }
        else {
            // For different types, the id is shared only when both fields, looked up at the
            // source's instance id, resolve to ValueRowBase modules.
            AppContext appCtx = context.getMainModule().getAppContext();
            FormModule sourceRow = appCtx.findModule(source.getFieldName(), source.getInstanceId());
            FormModule targetRow = appCtx.findModule(target.getFieldName(), source.getInstanceId());
            if ((sourceRow instanceof ValueRowBase) && (targetRow instanceof ValueRowBase)) {
                target.setInstanceId(source.getInstanceId());
            }
        }
    }



    private void applyDetail(LinkNode source, LinkNode target) {
        // A detail source's parent index becomes the target's instance id if no earlier step set
        // one.
        if (source.hasParentIndex() && !target.hasInstanceId()) {
            target.setInstanceId(source.getParentIndex());
        }
    }



    /**
     * The default path is the application name, then config/map_links_ plus the name; the specific
     * path appends _ and the instance id. Example: instance 5 tries
     * "<app>/config/map_links_<app>_5" first, then "<app>/config/map_links_<app>".
     */
    private Document loadDocument(int instanceId) {
        StringBuffer sb = new StringBuffer();

        sb.append(AppConfig.getInstance().getApplicationName());
        sb.append("/");

        sb.append("config");
        sb.append("/");

        sb.append("map_links");
        sb.append("_");
        sb.append(AppConfig.getInstance().getApplicationName());

        String nodefaultFile = sb.toString();
        sb.append("_");
        sb.append(instanceId);

        // first search for an instance specific configuration file. If none exists, we use the
        // default
        Document doc = XmlUtils.loadDocument(sb.toString(), (Locale) null);
        if (null == doc) { // no instance specific document: try default configuration document
            doc = XmlUtils.loadDocument(nodefaultFile, (Locale) null);
        }

        return doc;
    }



    private void parseLinks(final Document doc) {
        doc.getDocumentElement().normalize();
        // Only the <link> children of the first <links> element are read.
        List elems = XmlUtils.getChildElements(doc.getElementsByTagName("links").item(0), "link");

        for (int i = 0; i < elems.size(); i ++) {
            Element elem = (Element)elems.get(i);

            // Each link is parsed on its own; any Throwable, such as a NumberFormatException from
            // a non-numeric idx, is logged and parsing moves on to the next link.
            try {
                String sOneway = XmlUtils.getAttribute(elem, "oneway");
                String sFromDetailToSummary = XmlUtils.getAttribute(elem, "fromDetailToSummary");
                String src = XmlUtils.getChildText(elem, "src");
                String dest = XmlUtils.getChildText(elem, "dest");

                // A blank src or dest only logs a warning; the link is still created and
                // connected.
                if (!DateFormats.hasText(src.trim())
                     || !DateFormats.hasText(dest.trim()))
                {
                    logger.warning("Inconsistent link definition. <src>: '" + src + "'; <dest>: '" + dest
                        + "'.");
                }

                String srcIdx = XmlUtils.getAttribute(XmlUtils.getChildElement(elem, "src"), "idx");
                String destIdx = XmlUtils.getAttribute(XmlUtils.getChildElement(elem, "dest"), "idx");

                String srcAlias = XmlUtils.getAttribute(XmlUtils.getChildElement(elem, "src"), "alias");
                String destAlias = XmlUtils.getAttribute(XmlUtils.getChildElement(elem, "dest"), "alias");

                // fall back to a stand-alone index element for dest
                if ((destIdx == null) || (destIdx.length() == 0)) {
                    destIdx = XmlUtils.getChildText(elem, "index");
                }

                boolean hasSrcStandaloneIndex = (srcIdx != null) && (srcIdx.length() > 0);
                boolean hasDestStandaloneIndex = (destIdx != null) && (destIdx.length() > 0);

                // idx is 1-based in the file and stored 0-based: idx="1" gives instance id 0, and
                // a missing idx gives -1.
                int srcInstanceId = (hasSrcStandaloneIndex) ? Integer.parseInt(srcIdx) - 1 : -1;
                int destInstanceId = (hasDestStandaloneIndex) ? Integer.parseInt(destIdx) - 1 : -1;

                // Boolean.valueOf yields true only for "true" in any case; any other text, or no
                // text, means false.
                boolean isOneway = (DateFormats.hasText(sOneway))
                    ? Boolean.valueOf(sOneway).booleanValue() : false;
                boolean fromDetailToSummary = (DateFormats.hasText(sFromDetailToSummary))
                    ? Boolean.valueOf(sFromDetailToSummary).booleanValue() : false;
                LinkNode srcLink = new LinkNode(src, srcInstanceId, -1, -1);
                LinkNode destLink = new LinkNode(dest, destInstanceId, -1, -1);


                if ( null != srcAlias && srcAlias.trim().length() > 0) {
                    srcLink.setAlias(srcAlias);
                }
                if ( null != destAlias && destAlias.trim().length() > 0) {
                    destLink.setAlias(destAlias);
                }

                connect(
                    isOneway,
                    srcLink,
                    destLink,
                    fromDetailToSummary);

                if ("PD/BIRTHDATE_ST".equalsIgnoreCase(src)) {
                    logger.info("debug");
                    logLinks();
                }
            }
            catch (Throwable e) {
                logger.log(Level.WARNING, "Exception while parsing link '" + elem.getTagName()
                    + "'" + " in Navigator.parseResource(): " + e);
            }
        }
    }

    // The navigator hands its links as Link: they are turned into nodes of the link map.

    private static LinkNode toNode(Link link) {
        // A LinkNode passes through unchanged; any other Link is rebuilt from its field name,
        // instance id, parent index and sub index.
        return link instanceof LinkNode ? (LinkNode) link
            : new LinkNode(link.getFieldName(), link.getInstanceId(), link.getParentIndex(), link.getSubIndex());
    }

    /**
     * Each Link overload converts its arguments with toNode and delegates to the LinkNode version.
     */
    public boolean isLinked(Link link) {
        return isLinked(toNode(link));
    }

    public void connect(boolean oneway, Link src, Link dest, boolean fromDetailToSummary) {
        connect(oneway, toNode(src), toNode(dest), fromDetailToSummary);
    }

    public List<LinkNode> getLinks(Link link) {
        return getLinks(toNode(link));
    }

    Link resolve(Link source, Link target) {
        return resolve(toNode(source), toNode(target));
    }
}
