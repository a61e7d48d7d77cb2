/*
 * Parses Chapters.xml from the assets into a Chapter tree and a flat list of readable pages, and
 * serves that list to the ViewPager as one PageFragment per page. Top-level chapter elements fill
 * parents at the slot given by their Sequence attribute, and subchapter elements fill each
 * parent's child array the same way, depth first. Each chapter or subchapter with a file name is
 * appended to chapters, and its chapterSequence is that list position, so pager position, drawer
 * entry and file stay linked. The constructor hands both structures to MainActivity for the drawer
 * adapter.
 */
package com.mn.book;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PageAdapter extends FragmentStatePagerAdapter  {
	Chapter[] parents;
	ArrayList<Chapter> chapters = new ArrayList<Chapter>();

	/**
	 * pContext must be MainActivity. Loading runs synchronously here, and the results go into
	 * that activity's fields for ExpandListAdapter to read.
	 */
	public PageAdapter(FragmentManager pFragmentManager,Context pContext) {
		super(pFragmentManager);

		Resources resources = pContext.getResources();
		// Parsing finishes before the fields are copied to the activity, so the drawer sees the
		// full result or whatever was read before an error.
		loadChapters(resources);
		MainActivity activity= (MainActivity)pContext;
		activity.parents = parents;
		activity.chapters = chapters;
	}

	public void setChapter(int pChapter)
	{
		// Only tells the pager to rebuild its pages; pChapter is not read.
		notifyDataSetChanged();
	}
	private void loadChapters(Resources pResources) {
		AssetManager assetManager = pResources.getAssets();
		try {
			DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder;

			dBuilder = dbFactory.newDocumentBuilder();

			Document xmlDoc = dBuilder.parse(assetManager.open("Chapters.xml"));
			xmlDoc.normalize();
			// getElementsByTagName finds chapter elements at any depth, in document order.
			NodeList elements = xmlDoc.getElementsByTagName("chapter");

			int noOfParents = elements.getLength();
			parents = new Chapter[noOfParents];

			for (int index = 0; index < elements.getLength(); index++) {
				Element element = (Element) elements.item(index);
				Node sequenceAttr = element.getAttributes().getNamedItem("Sequence");
				// Sequence must be distinct and run from 0 to count minus 1: Sequence="2" goes to
				// parents[2], while a value out of range throws and ends the whole load, leaving
				// later slots null.
				int currentIndex = Integer.parseInt(sequenceAttr.getNodeValue());
				parents[currentIndex] = new Chapter();
				Chapter currentChapter = parents[currentIndex];

				Node titleAttr = element.getAttributes().getNamedItem("title");
				currentChapter.setTitle(titleAttr.getNodeValue());

				NodeList fileName = (NodeList) XPathFactory.newInstance().newXPath().evaluate("fileName", element, XPathConstants.NODESET);
				// Only chapters with a fileName of their own get a page. chapterSequence is set before
				// add, so it equals the page index.
				if(fileName!=null && fileName.getLength() > 0)
				{
					Element e2 = (Element) fileName.item(0);
					Node fileNodeValue = e2.getChildNodes().item(0);
					currentChapter.setFileName(fileNodeValue.getNodeValue());
					currentChapter.setChapterSequence(chapters.size());
					chapters.add(currentChapter);
				}
				// Subchapters are read after the parent is added, so pages run depth first:
				// chapter A with subchapters B and C gives pages 0 A, 1 B, 2 C.
				ReadChapterRecursively(element, currentChapter);
			}
		} catch (Exception e) {
			// Any error only logs; parents and chapters keep what was read so far.
			Log.i("error:", e.toString());
		}
	}
	private void  ReadChapterRecursively(Element pElement, Chapter pParent)
	{
		try {
			// Direct children only: nested subchapters are read by the recursive call below.
			NodeList elements = (NodeList) XPathFactory.newInstance().newXPath().evaluate("subchapter", pElement, XPathConstants.NODESET);
			// With no subchapters the list is empty, so child becomes an array of length 0 rather
			// than staying unset.
			if(elements==null)
			{
				return;
			}
			Chapter[] startChapterChild = new Chapter[elements.getLength()];
			for(int subIndex = 0;subIndex<elements.getLength();subIndex++)
			{
				Element subElement = (Element)elements.item(subIndex);
				Node sequenceAttr = subElement.getAttributes().getNamedItem("Sequence");
				// Places the subchapter within its parent's array; the same 0 to count minus 1
				// rule holds as for top-level chapters.
				int noIndex = Integer.parseInt(sequenceAttr.getNodeValue());
				startChapterChild[noIndex] = new Chapter();

				// This search also reaches nested elements, so it takes the first fileName in
				// document order; each subchapter needs its own fileName and title before any
				// nested subchapter.
				NodeList fileName = subElement.getElementsByTagName("fileName");
				Element e3 = (Element) fileName.item(0);
				NodeList fileNameList = e3.getChildNodes();
				startChapterChild[noIndex].setFileName(fileNameList.item(0).getNodeValue());
				// Set before the recursive call, so a subchapter's page comes before the pages of
				// its own subchapters.
				startChapterChild[noIndex].setChapterSequence(chapters.size());
				chapters.add(startChapterChild[noIndex]);

				NodeList title = subElement.getElementsByTagName("title");
				Element e1 = (Element) title.item(0);
				NodeList titleList = e1.getChildNodes();
				startChapterChild[noIndex].setTitle(titleList.item(0).getNodeValue());
				ReadChapterRecursively(subElement, startChapterChild[noIndex]);
			}
			// Assigned only after the loop ends, so an error midway leaves pParent.child
			// unassigned.
			pParent.child = startChapterChild;
		} catch (Exception e) {
			Log.i("Error:", e.toString());
		}

	}
	@Override
	public Fragment getItem(int pIndex) {
		Bundle args = new Bundle();
		// The pager calls this when it needs the page at pIndex; the fragment gets only the file
		// name and loads the asset itself.
		String currentChapterFileName = chapters.get(pIndex).getFileName();
		args.putString(BookConstants.FileNameItem, currentChapterFileName);
		PageFragment fragment = new PageFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return chapters.get(position).getTitle();
	}
	@Override
	public int getCount() {
		return chapters.size();
	}

}
