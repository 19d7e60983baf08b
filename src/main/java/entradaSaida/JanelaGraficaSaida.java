package entradaSaida;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Draws angleShape.jpg from the working directory, scaled to 500x250, and reloads it on each
 * repaint.
 */
public class JanelaGraficaSaida extends JPanel { 
	
	public void paintComponent( Graphics g ){
		  try{
		   super.paintComponent( g); 
		   BufferedImage img2 = null;    
		   try {    
		       img2 = ImageIO.read(new File("angleShape.jpg")); }
		   catch (IOException e) { }
		       g.drawImage(img2.getScaledInstance(500, 250, 4), 0, 0, this);
		     }
			catch(Exception e){
		     JOptionPane.showMessageDialog(null, 
		       " Erro em paintComponent() ",
		       "Erro em JanelaGrafica.java",
		       JOptionPane.ERROR_MESSAGE);
		 }
	}
	  
}
