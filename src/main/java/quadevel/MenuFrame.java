package quadevel;

/**
 * Dr. Dropping Katmanına ait tüm sayfaların görünümünün
 * tanımlandığı sınıf
 * Üç type belirlendi
 * 0     default : sol menüsü boş tamamı kapalı
 * 1     normal frame : sol menüsünde doc base leri var
 * 2     base frame    base e ait fileların listesi var
 **/
public class MenuFrame {

    private int menuType;

    public void init()
    {
	menuType = 0;//default

    }

    public int getMenuType()
    {
	return menuType;
    }

    public void setMenuType(int menuType)
    {
	this.menuType = menuType;
    }
}
