package entradaSaida;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Draws angleGroove.jpg from the working directory, scaled to 600x350 with hint 4
 * (Image.SCALE_SMOOTH), on each repaint.
 */
public class JanelaGraficaEntrada extends JPanel { 
	
	public void paintComponent( Graphics g ){
		  try{
		   super.paintComponent( g); 
		   BufferedImage img1 = null;    
		   try {    
		       img1 = ImageIO.read(new File("angleGroove.jpg")); }
		   catch (IOException e) { }
		       g.drawImage(img1.getScaledInstance(600, 350, 4), 0, 0, this);
		     }
			catch(Exception e){
		     JOptionPane.showMessageDialog(null, 
		       " Erro em paintComponent() ",
		       "Erro em JanelaGrafica.java",
		       JOptionPane.ERROR_MESSAGE);
		 }
	}
	  
}
