/*
 * Describes one nutrient element of a recipe, keeping its amount, name, type and unit as strings.
 */
package cn.obvivex.pregnant.Home.Holder;

public class nutrientElementsMaterialVoModel {
    public String nutrientName;
    public String typeName;
    public String unitName;
    public String elementsId;
    public String elementsNum;
    public String type;
}
