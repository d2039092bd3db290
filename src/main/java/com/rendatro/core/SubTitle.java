/*
 * Plain data holder for one subtitle entry, with four public fields and no behavior.
 */
package com.rendatro.core;

public class SubTitle
{
	public String url;
	public String lang;
	public String langcode;
	public String filename;	
}
