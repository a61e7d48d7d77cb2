/*
 * Builds the book's structure from assets/Chapters.xml and serves one PageFragment per chapter
 * file. Parsing fills two views of the same Chapter objects. In parents, top-level chapters sit at
 * the index given by their Sequence attribute, with subchapters in each child array. In chapters,
 * every entry that has a file is listed in document order; its index is the pager position and is
 * saved as chapterSequence. The constructor hands both to the MainActivity passed as context.
 */
package com.sn.book;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.mn.book.Chapter;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class PageAdapter extends FragmentStatePagerAdapter
{

    ArrayList<Chapter> chapters ;
    Chapter[] parents;

    public PageAdapter(FragmentManager fm, Context context)
    {
        super(fm);
        this.chapters = new ArrayList<Chapter>();
        // Loading runs before the hand-off so MainActivity gets filled arrays; on a parse error
        // the error is only logged, and the adapter keeps whatever was read by then.
        loadChapters(context.getResources());
        MainActivity bActivity = (MainActivity)context;
        bActivity.parents = this.parents;
        bActivity.chapters = this.chapters;
    }

    public void setChapter(int position) {
        notifyDataSetChanged();
    }

    private void loadChapters(Resources resources)
    {
        AssetManager assetManager = resources.getAssets();
        try
        {
            InputStream is = assetManager.open("Chapters.xml");
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(is);
            document.normalize();
            // getElementsByTagName matches chapter elements at any depth, and each one found
            // becomes a top-level entry.
            NodeList chaptersList = document.getElementsByTagName("chapter");

            parents = new Chapter[chaptersList.getLength()];
            for (int i = 0; i < chaptersList.getLength() ; i++) {
                Element chapterNode = (Element) chaptersList.item(i);

                NamedNodeMap attributesArray = chapterNode.getAttributes();
                int sequence = Integer.parseInt(attributesArray.getNamedItem("Sequence").getNodeValue());
                // Sequence values must cover 0 to n-1 once each; a value outside that range throws
                // and ends loading.
                parents[sequence] = new Chapter();

                parents[sequence].setTitle(chapterNode.getAttributes().getNamedItem("title").getNodeValue());

                // Only a fileName of the chapter's own gives it a page; its subchapters' files do not.
                NodeList fileNames = (NodeList) XPathFactory.newInstance().newXPath().evaluate("fileName", chapterNode, XPathConstants.NODESET);
                if (fileNames.getLength() > 0)
                {

                    parents[sequence].setFileName(((Element) fileNames.item(0)).getChildNodes().item(0).getNodeValue());
                    // The index is taken before adding, so it equals the entry's position in
                    // chapters: a chapter with a file, its two subchapters, then the next chapter
                    // get 0, 1, 2 and 3.
                    parents[sequence].setChapterSequence(chapters.size());
                    chapters.add(parents[sequence]);
                }
                ReadChapterRecursively(chapterNode, parents[sequence]);
            }

        }

        catch (Exception ex)
        {
            Log.i("error:", ex.toString());
        }
        }

    private void ReadChapterRecursively(Element currentNode, Chapter currentChapter)
    {
        try
        {
            // Direct children only: nested subchapters are read by the recursive call below.
            NodeList chaptersList = (NodeList) XPathFactory.newInstance().newXPath().evaluate("subchapter", currentNode, XPathConstants.NODESET);
            if (chaptersList == null)
            {
                return;
            }
            // With no subchapters the child array becomes an empty array, which ExpandListAdapter
            // reports as zero rows.
            Chapter[] tempChilds = new Chapter[chaptersList.getLength()];

            for (int i = 0; i < chaptersList.getLength(); i++)
            {
                Element chapterNode = (Element) chaptersList.item(i);
                NamedNodeMap  attributesArray =  chapterNode.getAttributes();
                int sequence = Integer.parseInt(attributesArray.getNamedItem("Sequence").getNodeValue());
                tempChilds[sequence] = new Chapter();
                // Each subchapter needs fileName and title elements; getElementsByTagName searches
                // all descendants and takes the first in document order, so a subchapter's own
                // elements must come before its nested ones.
                NodeList fileNode = ((Element)chapterNode.getElementsByTagName("fileName").item(0)).getChildNodes();


                tempChilds[sequence].setFileName(fileNode.item(0).getNodeValue());
                tempChilds[sequence].setChapterSequence(chapters.size());
                // Added before recursing, so a subchapter comes before its own nested subchapters
                // in the flat list.
                chapters.add(tempChilds[sequence]);
                NodeList titleList = ((Element) chapterNode.getElementsByTagName("title").item(0)).getChildNodes();
                tempChilds[sequence].setTitle(titleList.item(0).getNodeValue());
                ReadChapterRecursively( chapterNode,tempChilds[sequence]);
            }
            currentChapter.child = tempChilds;
        }

        catch (Exception ex)
        {
            Log.i("Error:", ex.toString());
        }
    }

    public Fragment getItem(int i)
    {

        Bundle bundle = new Bundle();
        // The fragment receives only the asset file name and reads the page itself; the state
        // pager may destroy and rebuild fragments as pages scroll away.
        bundle.putString(BookConstants.FileNameItem, this.chapters.get(i).getFileName());
        PageFragment bFragment = new PageFragment();
        bFragment.setArguments(bundle);
        return bFragment;
    }

    public CharSequence getPageTitle(int position)
    {
        return this.chapters.get(position).getTitle();
    }

    @Override
    public int getCount()
    {
        return this.chapters.size();
    }
}
