// Stand-in for the Bukkit API.
package org.bukkit.util.config;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class Configuration
{
	private final File file;
	private Map<String, Object> root = new HashMap<String, Object>();
	
	public Configuration(File file)
	{
		this.file = file;
	}
	// A missing or empty file leaves the settings empty.
	public void load()
	{
		root = new HashMap<String, Object>();
		try(Reader reader = new FileReader(file))
		{
			Map<String, Object> map = new Yaml().load(reader);
			if(map != null)
				root = map;
		}catch(IOException e)
		{
		}
	}
	public boolean save()
	{
		file.getAbsoluteFile().getParentFile().mkdirs();
		try(Writer writer = new FileWriter(file))
		{
			new Yaml().dump(root, writer);
			return true;
		}catch(IOException e)
		{
			return false;
		}
	}
	public boolean getBoolean(String path, boolean def)
	{
		// The path is one flat key here; Bukkit splits it at dots into nested maps.
		Object value = root.get(path);
		return value instanceof Boolean ? (Boolean) value : def;
	}
	public void setProperty(String path, Object value)
	{
		root.put(path, value);
	}
}
