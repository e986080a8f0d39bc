/*
 * Describes one nutrient element entry for a week, keeping its amount, name, type and unit as
 * strings.
 */
package cn.obvivex.pregnant.Home.Bean;

public class nutrientWeeksElementsVoModel {
    public String id;
    public String elementsId;
    public String type;
    public String weeks ;
    public String elementsNum;
    public String nutrientName;
    public String typeName;
    public String unitName;
}
