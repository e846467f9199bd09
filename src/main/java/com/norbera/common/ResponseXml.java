/*
 * Parses a server reply with a pull parser and keeps only its status text; IsSuccess then compares
 * that text with "success", ignoring case, so it should be called after Parse.
 */
package com.norbera.common;

import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * A server reply: <response><status>success|failure</status><message>...</message></response>.
 */
public class ResponseXml 
{
	private String status = "";

	public ResponseXml()
	{
	}

	/**
	 * Reads the reply; false when it is not a response document.
	 */
	public boolean Parse(InputStream is)
	{
		// Reset first, so a reply without a status, or a failed parse, leaves IsSuccess false.
		status = "";
		boolean bResponse = false;
		try
		{
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			String element = "";
			for(int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
			{
				if(event == XmlPullParser.START_TAG)
				{
					element = parser.getName();
					// Only the root start tag decides whether the document is a response; nested
					// tags never change it.
					if(parser.getDepth() == 1)
						bResponse = element.equals("response");
				}
				else if(event == XmlPullParser.TEXT && bResponse && parser.getDepth() == 2)
				{
					// Text counts only at depth 2, directly inside a child of response.
					if(element.equals("status"))
						status = parser.getText().trim();
				}
				else if(event == XmlPullParser.END_TAG)
					element = "";
			}
		}
		catch(Exception e)
		{
			if(ApplicationData.EP_DEBUG){Log.e("ResponseXml", "Parse: " + e.getLocalizedMessage());}
			return false;
		}
		return bResponse;
	}

	public boolean IsSuccess()
	{
		return status.equalsIgnoreCase("success");
	}
}
