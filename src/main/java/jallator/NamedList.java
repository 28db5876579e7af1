/*
 * Pairs a name with a string array; both constructors leave values null.
 */
package jallator;

public class NamedList 
{
  String    name;
  String[]  values;

  public NamedList()
  {
    name = null;
    values = null;
  }

  public NamedList(String name)
  {
    this.name = name;
    values = null;
  }
}
