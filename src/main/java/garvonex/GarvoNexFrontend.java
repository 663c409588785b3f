package garvonex;

public class GarvoNexFrontend {

	GarvoNex garvonex = null;

	public GarvoNexFrontend() {
		makeNewView(); // Init first View
	}

    	//
    	// Mainview
    	//
	
	public void makeNewView() {
		// Each call replaces garvonex with a new main window bound to this frontend.
		garvonex = new GarvoNex(this);
 	}	
	
	public static void main( String[] args ) {
		new GarvoNexFrontend();
	}
}
