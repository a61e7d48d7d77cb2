package com.mn.book;

/**
 * One entry of Chapters.xml: a chapter or subchapter with its title, page file and page index.
 */
public class Chapter {
	public Chapter[] child;
	private String title;
	private String fileName;
	private int chapterSequence;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getChapterSequence() {
		return chapterSequence;
	}

	public void setChapterSequence(int chapterSequence) {
		this.chapterSequence = chapterSequence;
	}
}
