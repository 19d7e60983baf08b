package entradaSaida;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Draws angleGroove.jpg from the working directory, scaled smoothly to 600x350, on each repaint.
 */
public class JanelaGraficaEntrada extends JPanel { 
	
	private boolean avisado;
	
	public void paintComponent( Graphics g ){
		  try{
		   super.paintComponent( g); 
		   BufferedImage img1 = null;    
		   try {    
		       img1 = ImageIO.read(new File("angleGroove.jpg")); }
		   catch (IOException e) { }
		       g.drawImage(img1.getScaledInstance(600, 350, Image.SCALE_SMOOTH), 0, 0, this);
		     }
			catch(Exception e){
			 // Once per panel and after this paint, so that closing it brings no new one.
			 if(avisado) return;
			 avisado=true;
		     SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, 
		       " Erro em paintComponent() ",
		       "Erro em JanelaGrafica.java",
		       JOptionPane.ERROR_MESSAGE));
		 }
	}
	  
}
