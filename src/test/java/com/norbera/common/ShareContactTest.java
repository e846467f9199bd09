package com.norbera.common;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareContactTest
{
	private static MECard Decode(String text)
	{
		MECard card = new MECard();
		card.Decode(text);
		return card;
	}

	@Test
	public void mecardDecodingRules()
	{
		MECard c = Decode("mecard:N:Lovelace,Ada;ORG:Analytical\\; Engines;TEL:+44 20 1;TEL:+44 20 2;"
				+ "EMAIL:ada@example.com;NOTE:skip;URL:http\\://www.example.com;;ORG:after end;");
		assertEquals("Ada Lovelace", c.GetName());
		assertEquals("Analytical; Engines", c.GetOrg());
		assertEquals("+44 20 1", c.GetPhone());
		assertEquals("ada@example.com", c.GetEmail());
		assertEquals("http://www.example.com", c.GetUrl());

		// An escaped comma stays in the name; a name without a comma is used whole.
		assertEquals("Acme, Inc", Decode("MECARD:N:Acme\\, Inc;;").GetName());
		assertEquals("Grace Hopper", Decode("MECARD:N:Grace Hopper;URL:https://x.org").GetName());

		// Not a MECARD: nothing is read.
		MECard none = Decode("BEGIN:VCARD\nN:Doe;John\nEND:VCARD");
		assertEquals("", none.GetName());
		assertEquals("", none.GetPhone());
		assertEquals("", Decode(null).GetEmail());
	}
}
