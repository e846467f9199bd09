package com.norbera.common;

import java.util.ArrayList;

/**
 * A contact card in MECARD text form, as the profile stores my contact info and a QR code carries
 * it: "MECARD:N:Last,First;ORG:...;TEL:...;EMAIL:...;URL:...;;".
 *
 * Decoding rules: the text must start with "MECARD:" (any case), else nothing is read. Fields are
 * split at each ';' and the first empty field (";;") ends the card. A field's name is the text
 * before its first ':' (any case), its value the rest. "\;", "\:", "\," and "\\" stand for the
 * character itself. N is "Last,First" (an unescaped comma splits it) and reads as "First Last".
 * Of a repeated field (e.g. two TEL) the first one counts; unknown fields are skipped.
 */
public class MECard
{
	private String first = "";
	private String last = "";
	private String org = "";
	private String phone = "";
	private String email = "";
	private String url = "";

	public MECard()
	{
	}

	/**
	 * The name as shown: "First Last", or the one part given.
	 */
	public String GetName()
	{
		if(first.equals("")) return last;
		if(last.equals("")) return first;
		return first + " " + last;
	}

	public String GetOrg()
	{
		return org;
	}

	public String GetPhone()
	{
		return phone;
	}

	public String GetEmail()
	{
		return email;
	}

	public String GetUrl()
	{
		return url;
	}

	/**
	 * Reads the fields of a MECARD text; fields it doesn't hold stay "".
	 */
	public void Decode(String text)
	{
		if(text == null) return;
		text = text.trim();
		if(!text.toUpperCase().startsWith("MECARD:")) return;

		for(String field : Split(text.substring(7), ';'))
		{
			if(field.equals("")) break;	// ";;" ends the card

			int colon = IndexOfUnescaped(field, ':');
			if(colon < 0) continue;
			String key = field.substring(0, colon).trim().toUpperCase();
			String value = field.substring(colon + 1);

			if(key.equals("N") && first.equals("") && last.equals(""))
			{
				ArrayList<String> parts = Split(value, ',');
				last = Unescape(parts.get(0)).trim();
				if(parts.size() > 1) first = Unescape(parts.get(1)).trim();
			}
			else if(key.equals("ORG") && org.equals("")) org = Unescape(value).trim();
			else if(key.equals("TEL") && phone.equals("")) phone = Unescape(value).trim();
			else if(key.equals("EMAIL") && email.equals("")) email = Unescape(value).trim();
			else if(key.equals("URL") && url.equals("")) url = Unescape(value).trim();
		}
	}

	/**
	 * The text split at each separator not escaped by a backslash; the escapes stay in the parts.
	 */
	private static ArrayList<String> Split(String text, char separator)
	{
		ArrayList<String> parts = new ArrayList<String>();
		int from = 0;
		int at;
		while((at = IndexOfUnescaped(text.substring(from), separator)) >= 0)
		{
			parts.add(text.substring(from, from + at));
			from += at + 1;
		}
		parts.add(text.substring(from));
		return parts;
	}

	private static int IndexOfUnescaped(String text, char c)
	{
		for(int i = 0; i < text.length(); i++)
		{
			if(text.charAt(i) == '\\') i++;
			else if(text.charAt(i) == c) return i;
		}
		return -1;
	}

	private static String Unescape(String text)
	{
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if(c == '\\' && i + 1 < text.length())
			{
				c = text.charAt(++i);
			}
			sb.append(c);
		}
		return sb.toString();
	}
}
