/*
 * Collects dotted keys into a tree of sections and renders it as nested key=value text with brace
 * blocks. Each put splits the key into section names and a final value name, and build walks the
 * tree depth first.
 */
package app.vpn;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Helper to build nested key=value configuration text from dotted keys.
 */
public class ConfigBuilder
{
	private final Node root = new Node();

	private String escape(String s)
	{
		// Backslashes are doubled before quotes are escaped. Done in the other order, the
		// backslash added in front of each quote would be doubled too. For example, a"b\ becomes
		// a\"b\\.
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * Walks or creates one child per section name, so later keys that share a prefix reuse the
	 * same node.
	 */
	private ConfigBuilder.Node getOrCreateNode(String[] sections)
	{
		Node node = root, child;
		for (String section : sections)
		{
			child = node.children.get(section);
			if (child == null)
			{
				child = new Node();
				node.children.put(section, child);
			}
			node = child;
		}
		return node;
	}

	/**
	 * Within each node, all values are written before any child block. Both maps keep insertion
	 * order, and putting an existing key again replaces the value in its original position.
	 */
	private void appendNode(Node node, StringBuilder sb)
	{
		for (Map.Entry<String, String> entry : node.values.entrySet())
		{
			sb.append(entry.getKey());
			sb.append('=');
			// A null value is written as key= with no quotes.
			if (entry.getValue() != null)
			{
				sb.append("\"");
				sb.append(escape(entry.getValue()));
				sb.append("\"");
			}
			sb.append('\n');
		}
		for (Map.Entry<String, Node> entry : node.children.entrySet())
		{
			sb.append(entry.getKey());
			sb.append(" {\n");
			appendNode(entry.getValue(), sb);
			sb.append("}\n");
		}
	}

	public String build()
	{
		StringBuilder sb = new StringBuilder();
		appendNode(root, sb);
		return sb.toString();
	}

	public ConfigBuilder putBoolean(String key, Boolean value)
	{
		// true is stored as "1", false as "0", and null stays null.
		return put(key, value == null ? null : value ? "1" : "0");
	}

	public ConfigBuilder putInteger(String key, Integer value)
	{
		return put(key, value == null ? null : value.toString());
	}

	public ConfigBuilder put(String key, String value)
	{
		Pattern pattern = Pattern.compile("[^#{}=\"\\n\\t ]+");
		// A null key, or one containing #, braces, =, a quote, a newline, a tab or a space, is
		// silently ignored and the builder is returned unchanged.
		if (key == null || !pattern.matcher(key).matches())
		{
			return this;
		}

		String[] parts = key.split("\\.");
		// For a.b.c with value x, this creates sections a and b and stores c, so build emits a {,
		// b {, c="x", and two closing braces on separate lines.
		getOrCreateNode(Arrays.copyOfRange(parts, 0, parts.length - 1)).values.put(parts[parts.length - 1], value);

		return this;
	}

	private class Node
	{
		LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
		LinkedHashMap<String, Node> children = new LinkedHashMap<String, Node>();
	}
}
